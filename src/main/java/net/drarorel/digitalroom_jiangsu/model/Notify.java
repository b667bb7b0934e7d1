/*
 * Serializable record of one notice: an int id plus title, content, unit, insert time, two file
 * paths and release name as strings, each stored and returned as given.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on the class structure; changing
 * the fields stops earlier serialized notices from being read back.
 */
public class Notify  implements Serializable{

    /**
     * Defaults to 0 when never set, so an id of 0 cannot be told apart from an unset one.
     */
    private int noticeId;
    private String noticeTitle;
    private String noticeContent;
    private String unit;
    private String insertTime;
    /**
     * filePath and exFilePath are separate fields; setting one leaves the other as it was.
     */
    private String filePath;
    private String exFilePath;
    private String releaseName;

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setExFilePath(String exFilePath) {
        this.exFilePath = exFilePath;
    }

    public String getExFilePath() {
        return exFilePath;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }
}
