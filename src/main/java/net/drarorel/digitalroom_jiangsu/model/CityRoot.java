/*
 * Top of the area response: a status flag and the province list, both read-only.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 省市县列表的返回
 */
public class CityRoot {

    private int flag;
    private List<ProvinceData> data;

    public int getFlag() {
        return flag;
    }

    public List<ProvinceData> getData() {
        return data;
    }
}
