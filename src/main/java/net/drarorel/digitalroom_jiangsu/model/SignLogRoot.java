/*
 * Response for check-in history: flag and reason report the outcome, and list holds the SignTime
 * entries.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 签到记录的返回
 */
public class SignLogRoot {

    private int flag;
    private String reason;
    private List<SignTime> list;

    public int getFlag() {
        return flag;
    }

    public String getReason() {
        return reason;
    }

    public List<SignTime> getList() {
        return list;
    }
}
