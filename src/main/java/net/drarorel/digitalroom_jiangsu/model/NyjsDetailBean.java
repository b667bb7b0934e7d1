/*
 * Mutable record of thirteen string fields, including id, title, content, status, insert time, two
 * file paths and three shenhe fields; every setter replaces one field and every getter returns it
 * unchanged, so no field is derived from another.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class NyjsDetailBean {

    private String content;
    private String className;
    private String filePath;
    /**
     * status is free text: no set of allowed values is checked, so any string, or null, is stored.
     */
    private String status;
    private String exFilePath;
    /**
     * shenheDate and insertTime are both unparsed strings, so their format is whatever the setter
     * received, and ordering them by time needs the caller to parse them.
     */
    private String shenheDate;
    private String insertTime;
    private String shenheAdvice;
    private String title;
    private String shenheName;
    /**
     * id is a string here, so comparing ids means string equality; "7" and "07" count as different
     * ids.
     */
    private String id;
    private String realName;
    private String unit;


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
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

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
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


    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }


    public void setShenheAdvice(String shenheAdvice) {
        this.shenheAdvice = shenheAdvice;
    }

    public String getShenheAdvice() {
        return shenheAdvice;
    }

    public void setShenheName(String shenheName) {
        this.shenheName = shenheName;
    }

    public String getShenheName() {
        return shenheName;
    }

    public void setShenheDate(String shenheDate) {
        this.shenheDate = shenheDate;
    }

    public String getShenheDate() {
        return shenheDate;
    }
}
