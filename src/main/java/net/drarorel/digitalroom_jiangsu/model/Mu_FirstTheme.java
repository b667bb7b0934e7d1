/*
 * Top of a three-level theme tree: each first theme has a code, a name and a list of
 * Secondthemelist children, which in turn hold Thirdthemelist leaves.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 慕课 -- 一级主题
 */
public class Mu_FirstTheme {

    private String code;
    private String name;
    private List<Secondthemelist> secondthemelist;

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Secondthemelist> getSecondthemelist() {
        return secondthemelist;
    }
}
