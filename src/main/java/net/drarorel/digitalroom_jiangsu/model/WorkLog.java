/*
 * Carries one log entry: an int id and fifteen string fields, each with a plain setter and getter
 * that store and return the value unchanged. Nothing is validated, so any field that is not set
 * stays null, or 0 for the id. Because it is Serializable with only int and String fields, Java
 * serialization can write and read an instance as it stands.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class WorkLog implements Serializable{
    /**
     * Defaults to 0 when no id is set, which cannot be told apart from an id of 0.
     */
    private int workId;
    private String workTitle;
    private String workPlace;
    private String workContent;
    private String workTime;
    private String unit;
    /**
     * Coordinates are stored as text, so callers must parse them before any maths;
     * Double.parseDouble throws NullPointerException for null and NumberFormatException for
     * non-numeric text. The capital L also makes a field-based mapper expect the key Longitude,
     * while the bean property is longitude.
     */
    private String Longitude;
    private String Latitude;
    private String insertTime;
    private String filePath;
    private String exFilePath;
    /**
     * status and the three shenhe fields are independent strings, and this class does nothing to
     * keep them consistent with each other.
     */
    private String status;
    private String shenheAdvice;
    private String shenheName;
    private String shenheDate;
    private String realName;



    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLatitude() {
        return Latitude;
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
