/*
 * One check-in time, held as text with a getter only.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 签到的时间
 */
public class SignTime {

    private String time;

    public String getTime() {
        return time;
    }
}
