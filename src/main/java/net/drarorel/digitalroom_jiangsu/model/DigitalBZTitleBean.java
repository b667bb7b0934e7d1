/*
 * One article title within a newspaper issue, keyed by its id.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 数字报纸 -- 一期的文章标题
 */
public class DigitalBZTitleBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
