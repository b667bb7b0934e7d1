/*
 * Read-only headline list item: String id, title and date text, plus an int browse count that
 * reads 0 when missing.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 农业头条 -- 列表项
 */
public class NyttListBean {

    private String id;
    private String title;
    private String dateTime;
    private int browseCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getBrowseCount() {
        return browseCount;
    }
}
