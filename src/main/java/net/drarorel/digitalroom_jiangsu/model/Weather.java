/*
 * Serializable weather response whose single data field holds a Data object.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 天气接口的返回
 */
public class Weather implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }
}
