/*
 * Middle level of the theme tree: a code and a name plus the Thirdthemelist children, which are
 * the leaves.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 慕课 -- 二级主题
 */
public class Secondthemelist {

    private String code;
    private String name;
    private List<Thirdthemelist> thirdthemelist;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<Thirdthemelist> getThirdthemelist() {
        return thirdthemelist;
    }
}
