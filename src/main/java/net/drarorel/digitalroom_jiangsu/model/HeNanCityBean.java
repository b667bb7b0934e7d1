/*
 * One level of the city, county, town and village chain: a name and its code, both settable.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 市、县、乡镇、村的一级
 */
public class HeNanCityBean {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
