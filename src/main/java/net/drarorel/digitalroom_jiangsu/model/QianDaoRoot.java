/*
 * Check-in response: an int flag for the outcome and a reason text.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 签到的返回
 */
public class QianDaoRoot {

    private int flag;
    private String reason;

    public int getFlag() {
        return flag;
    }

    public String getReason() {
        return reason;
    }
}
