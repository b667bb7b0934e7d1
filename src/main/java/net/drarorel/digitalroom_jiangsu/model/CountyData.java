/*
 * Lowest level of the area tree under CityData: a county code and its name, both settable.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 地区选择 -- 县
 */
public class CountyData {

    private String countyCode;
    private String countyName;

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }
}
