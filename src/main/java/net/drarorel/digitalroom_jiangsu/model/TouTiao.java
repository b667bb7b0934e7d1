/*
 * A plain mutable record of one item: an int id, an int browse counter and five strings, with a
 * setter and getter per field and no validation. Because it is Serializable and every field is an
 * int or String, Java serialization can write an instance as it stands.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * @description 头条
 */

public class TouTiao implements Serializable {
    private int id;
    private String newsTopTitle;
    private String newsTopContent;
    private String newsTopResource;
    /**
     * As an int, an unset value reads as 0, which looks the same as a real count of zero.
     */
    private int newsTopBrowse;
    /**
     * The capitalised field gives a field-based mapper the key InsertTime, while the accessors
     * form the bean property insertTime.
     */
    private String InsertTime;
    private String className;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setNewsTopTitle(String newsTopTitle) {
        this.newsTopTitle = newsTopTitle;
    }

    public String getNewsTopTitle() {
        return newsTopTitle;
    }

    public void setNewsTopContent(String newsTopContent) {
        this.newsTopContent = newsTopContent;
    }

    public String getNewsTopContent() {
        return newsTopContent;
    }

    public void setNewsTopResource(String newsTopResource) {
        this.newsTopResource = newsTopResource;
    }

    public String getNewsTopResource() {
        return newsTopResource;
    }

    public void setNewsTopBrowse(int newsTopBrowse) {
        this.newsTopBrowse = newsTopBrowse;
    }

    public int getNewsTopBrowse() {
        return newsTopBrowse;
    }

    public void setInsertTime(String InsertTime) {
        this.InsertTime = InsertTime;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
