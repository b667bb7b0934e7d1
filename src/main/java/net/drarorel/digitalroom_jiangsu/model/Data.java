/*
 * Weather payload: a forecast list and yesterday's weather. Both are read-only and stay null when
 * absent from the data.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 天气数据：未来几天的预报和昨天的天气
 */
public class Data implements Serializable {

    private List<Forecast> forecast;
    private Yesterday yesterday;

    public List<Forecast> getForecast() {
        return forecast;
    }

    public Yesterday getYesterday() {
        return yesterday;
    }
}
