/*
 * One digital newspaper with its name, author, cover, sponsor, unit, place of publication and last
 * update, all as strings. id and title have setters but no getters in this class. It implements
 * Serializable, so a whole item can be placed in a Bundle.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 数字报纸
 */
public class DigitalBZBean implements Serializable {

    private String id;
    private String name;
    private String title;
    private String author;
    private String cover;
    private String zhuban;//主办单位
    private String unit;
    private String publishplace;//出版地
    /**
     * The last update time is kept as text, not as a date type.
     */
    private String lasttime;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getZhuban() {
        return zhuban;
    }

    public void setZhuban(String zhuban) {
        this.zhuban = zhuban;
    }

    public String getUnit() {
        return unit;
    }

    public String getPublishplace() {
        return publishplace;
    }

    public String getLasttime() {
        return lasttime;
    }
}
