/*
 * One day's weather forecast, kept as display strings: date, weekday, type, high, low, wind force
 * and direction.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 一天的天气预报，high、low形如“高温 10℃”
 */
public class Forecast implements Serializable {

    private String date;
    private String week;
    private String type;
    /**
     * high and low include a label and a unit, so the number must be cut out of the text: "高温 10℃"
     * gives 10.
     */
    private String high;
    private String low;
    private String fl;//风力
    private String fx;//风向

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getType() {
        return type;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getFl() {
        return fl;
    }

    public String getFx() {
        return fx;
    }
}
