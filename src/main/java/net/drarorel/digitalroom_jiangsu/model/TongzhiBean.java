/*
 * Serializable notice with id, title, author, unit, time, body, attached file path and a link. All
 * fields except url have setters, so a notice can be built or edited in code, while url only comes
 * from loading.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 通知
 */
public class TongzhiBean implements Serializable {

    /**
     * id is an int, so an unset id reads 0 rather than null.
     */
    private int id;
    private String title;
    private String authorName;
    private String unit;
    private String insertTime;
    private String content;
    /**
     * filePath and url are separate Strings, and each may be null independently of the other.
     */
    private String filePath;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }
}
