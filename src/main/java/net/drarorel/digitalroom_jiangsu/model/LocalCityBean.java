/*
 * One entry pairing a city name with its city code, both kept as read-only Strings.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 本地城市编码表的一项
 */
public class LocalCityBean {

    private String city_name;
    private String city_code;

    public String getCity_name() {
        return city_name;
    }

    public String getCity_code() {
        return city_code;
    }
}
