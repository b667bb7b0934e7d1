/*
 * Top level of a province, city and county tree: a String code, a name and a cityModelList of
 * CityData children.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 地区选择 -- 省，下含市、县
 */
public class ProvinceData {

    private String provinceCode;
    private String provinceName;
    private List<CityData> cityModelList;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * The city list has only a getter, so its children come from loading, and it is null when not
     * filled.
     */
    public List<CityData> getCityModelList() {
        return cityModelList;
    }
}
