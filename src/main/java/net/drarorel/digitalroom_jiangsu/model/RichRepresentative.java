/*
 * Serializable, read-only profile of a leader: an int id, title, the person's name, unit, insert
 * time and content text. Being Serializable, it can be passed whole between Android components.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 致富带头人
 */
public class RichRepresentative implements Serializable {

    private int id;
    private String title;
    private String userName;
    private String unit;
    private String insertTime;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getUnit() {
        return unit;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getContent() {
        return content;
    }
}
