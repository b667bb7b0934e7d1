/*
 * Leaf of the theme tree with only a code and a name.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 慕课 -- 三级主题
 */
public class Thirdthemelist {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
