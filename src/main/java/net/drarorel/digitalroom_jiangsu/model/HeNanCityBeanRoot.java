/*
 * Holds the list of HeNanCityBean items from one response; getData returns it as loaded, or null
 * if never filled.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 下一级地区列表的返回
 */
public class HeNanCityBeanRoot {

    private List<HeNanCityBean> data;

    public List<HeNanCityBean> getData() {
        return data;
    }
}
