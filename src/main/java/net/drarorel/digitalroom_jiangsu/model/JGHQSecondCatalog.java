/*
 * Groups second-level price categories under one initial letter: firstSpell is the group key and
 * list holds the category names in that group.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 价格行情 -- 二级分类，按首字母分组
 */
public class JGHQSecondCatalog {

    private String firstSpell;
    private List<String> list;

    public String getFirstSpell() {
        return firstSpell;
    }

    public List<String> getList() {
        return list;
    }
}
