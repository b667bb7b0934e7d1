/*
 * City level of the area tree: a code, a name and the counties under it. The county list has a
 * getter only, so it is null unless filled by field mapping.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 地区选择 -- 市
 */
public class CityData {

    private String cityCode;
    private String cityName;
    private List<CountyData> countyModelList;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<CountyData> getCountyModelList() {
        return countyModelList;
    }
}
