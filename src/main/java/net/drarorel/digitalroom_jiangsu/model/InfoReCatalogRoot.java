/*
 * Wraps the column list in one data field; data stays null until setData is called, and getData
 * hands back that same list, not a copy.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 目录数据的外层封装
 */
public class InfoReCatalogRoot {

    /**
     * data : 栏目列表
     */

    private List<InfoReCatalog> data;

    public void setData(List<InfoReCatalog> data) {
        this.data = data;
    }

    public List<InfoReCatalog> getData() {
        return data;
    }
}
