/*
 * Mutable pair of a region name and its code; both Strings have getters and setters, so instances
 * can be built in code as well as loaded.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 慕课 -- 地区
 */
public class MukeCityData {

    private String cityname;
    private String citycode;

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }
}
