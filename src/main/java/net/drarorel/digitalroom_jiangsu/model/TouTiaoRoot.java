/*
 * Headline list response: flag and reason describe the outcome, and data holds the TouTiao items.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 头条列表的返回
 */
public class TouTiaoRoot {

    private int flag;
    private String reason;
    private List<TouTiao> data;

    public int getFlag() {
        return flag;
    }

    public String getReason() {
        return reason;
    }

    public List<TouTiao> getData() {
        return data;
    }
}
