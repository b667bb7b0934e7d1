/*
 * Holds one record: an int guideId and twenty string fields, each with a plain setter and getter
 * and no validation or conversion. Unset strings stay null and the id stays 0. Because every field
 * is an int or String and the class is Serializable, Java serialization can write an instance as
 * it stands.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * @description: 指导记录 bean
 */

public class Zhidaojilu implements Serializable {
    /**
     * As an int, an absent value reads as 0.
     */
    private int guideId;
    private String guideTitle;
    private String guideSfhName;
    private String guidePinZhong;
    /**
     * This count is held as text: Integer.parseInt on it throws NumberFormatException for null,
     * empty or non-digit values, so check it before doing arithmetic.
     */
    private String guidePersonCount;
    private String guideZone;
    private String guideContent;
    private String guideEffect;
    private String feedBack;
    private String guideTime;
    /**
     * The capitalised coordinate fields give a field-based mapper the keys Longitude and Latitude,
     * while the accessors form the bean properties longitude and latitude. The values are text and
     * must be parsed before any distance or map maths.
     */
    private String Longitude;
    private String Latitude;
    private String insertTime;
    /**
     * filePath and exFilePath are separate strings. Nothing here links, splits or checks them, so
     * any list packed into one string is left to callers.
     */
    private String filePath;
    private String exFilePath;
    private String shenheAdvice;
    /**
     * status sits beside shenheAdvice, shenheName and shenheDate, but each is set on its own and
     * the class does not keep them in step.
     */
    private String status;
    private String shenheName;
    private String shenheDate;
    private String njyName;
    private String unit;

    /**
     * The accessors are not in field order; their names, not their position, decide the bean
     * properties.
     */
    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setNjyName(String njyName) {
        this.njyName = njyName;
    }

    public String getNjyName() {
        return njyName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setGuideSfhName(String guideSfhName) {
        this.guideSfhName = guideSfhName;
    }

    public String getGuideSfhName() {
        return guideSfhName;
    }

    public void setGuidePinZhong(String guidePinZhong) {
        this.guidePinZhong = guidePinZhong;
    }

    public String getGuidePinZhong() {
        return guidePinZhong;
    }

    public void setGuidePersonCount(String guidePersonCount) {
        this.guidePersonCount = guidePersonCount;
    }

    public String getGuidePersonCount() {
        return guidePersonCount;
    }

    public void setGuideZone(String guideZone) {
        this.guideZone = guideZone;
    }

    public String getGuideZone() {
        return guideZone;
    }


    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideEffect(String guideEffect) {
        this.guideEffect = guideEffect;
    }

    public String getGuideEffect() {
        return guideEffect;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public void setGuideTime(String guideTime) {
        this.guideTime = guideTime;
    }

    public String getGuideTime() {
        return guideTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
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

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShenheAdvice() {
        return shenheAdvice;
    }

    public void setShenheAdvice(String shenheAdvice) {
        this.shenheAdvice = shenheAdvice;
    }

    public String getShenheName() {
        return shenheName;
    }

    public void setShenheName(String shenheName) {
        this.shenheName = shenheName;
    }

    public String getShenheDate() {
        return shenheDate;
    }

    public void setShenheDate(String shenheDate) {
        this.shenheDate = shenheDate;
    }
}
