/*
 * Holds a contact's realName, unit, phone, userFeedBack and position strings together with an int
 * id and a group of zd-prefixed strings plus imagePath. Each field has an independent getter and
 * setter with no validation, so any combination may be set, and unset fields read as null, or 0
 * for id.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the JVM computes one from the fields; any
 * field change makes older serialized copies unreadable.
 */
public class PoliticalInstructor implements Serializable {
    private String realName;
    private String unit;
    private String phone;
    private String userFeedBack;
    /**
     * longitude and latitude are two String fields declared on one line; being text, they are
     * neither parsed as coordinates nor checked against any range.
     */
    private String longitude,latitude;

    /**
     * id is an int, so it reads 0 before setId is called and can never be null like the other
     * fields.
     */
    private int id;
    private String zdTitle;
    private String zdRealName;
    private String zdTime;
    private String imagePath;
    private String zdSFHName;
    private String zdPinZhong;
    private String zdZone;
    private String zdEffect;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getZdTitle() {
        return zdTitle;
    }

    public void setZdTitle(String zdTitle) {
        this.zdTitle = zdTitle;
    }

    public String getZdRealName() {
        return zdRealName;
    }

    public void setZdRealName(String zdRealName) {
        this.zdRealName = zdRealName;
    }



    public String getZdTime() {
        return zdTime;
    }

    public void setZdTime(String zdTime) {
        this.zdTime = zdTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getZdSFHName() {
        return zdSFHName;
    }

    public void setZdSFHName(String zdSFHName) {
        this.zdSFHName = zdSFHName;
    }

    public String getZdPinZhong() {
        return zdPinZhong;
    }

    public void setZdPinZhong(String zdPinZhong) {
        this.zdPinZhong = zdPinZhong;
    }

    public String getZdZone() {
        return zdZone;
    }

    public void setZdZone(String zdZone) {
        this.zdZone = zdZone;
    }

    public String getZdEffect() {
        return zdEffect;
    }

    public void setZdEffect(String zdEffect) {
        this.zdEffect = zdEffect;
    }

    public String getUserFeedBack() {
        return userFeedBack;
    }

    public void setUserFeedBack(String userFeedBack) {
        this.userFeedBack = userFeedBack;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
