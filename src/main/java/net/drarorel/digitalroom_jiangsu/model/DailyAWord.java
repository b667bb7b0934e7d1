/*
 * One daily saying with its author, unit, insert time and the region it suits, all as read-only
 * strings. It implements Serializable, so it can be placed in a Bundle whole.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 每日一语
 */
public class DailyAWord implements Serializable {

    private String content;
    private String name;
    private String unit;
    private String insertTime;
    private String wellArea;//适合地区

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getWellArea() {
        return wellArea;
    }
}
