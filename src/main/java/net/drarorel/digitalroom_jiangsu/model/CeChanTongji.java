/*
 * Mutable, Serializable record holding one int, yieldId, and eighteen strings. The strings cover a
 * title and content, class name and code, product figures with their unit, an insert time, a
 * status, three shenhe values, a realName and two file paths. Each setter stores its argument and
 * each getter returns it, with no checks or conversions. CeChanTongjiRoot carries a list of these
 * in its data field. No serialVersionUID is declared, so Java derives one from the class shape,
 * and changing the fields stops copies serialized before the change from being read.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class CeChanTongji implements Serializable {

    /**
     * yieldId is the only numeric field; it reads 0 until setYieldId is called, so a 0 cannot tell
     * an unset record from one with that id.
     */
    private int yieldId;
    private String yieldTitle;
    private String yieldContent;
    private String yieldPinZhong;
    private String yieldActiveTime;
    private String className;
    private String classCode;
    private String yieldTypeName;
    /**
     * yieldSingleProduct and yieldAllProduct are kept as text, so any sum or comparison needs
     * parsing first; as strings, "9" sorts after "10".
     */
    private String yieldSingleProduct;
    private String yieldAllProduct;
    private String unit;
    private String insertTime;
    /**
     * status is a free string; this class defines no allowed values and no transitions between
     * them.
     */
    private String status;
    /**
     * shenheName, shenheAdvice and shenheDate are separate fields; setting one neither sets nor
     * clears the others.
     */
    private String shenheName;
    private String shenheAdvice;
    private String shenheDate;
    private String realName;
    private String filePath;
    private String exFilePath;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getExFilePath() {
        return exFilePath;
    }

    public void setExFilePath(String exFilePath) {
        this.exFilePath = exFilePath;
    }

    public void setYieldId(int yieldId) {
        this.yieldId = yieldId;
    }
    public int getYieldId() {
        return yieldId;
    }

    public void setYieldTitle(String yieldTitle) {
        this.yieldTitle = yieldTitle;
    }
    public String getYieldTitle() {
        return yieldTitle;
    }

    public void setYieldContent(String yieldContent) {
        this.yieldContent = yieldContent;
    }
    public String getYieldContent() {
        return yieldContent;
    }

    public void setYieldPinZhong(String yieldPinZhong) {
        this.yieldPinZhong = yieldPinZhong;
    }
    public String getYieldPinZhong() {
        return yieldPinZhong;
    }

    public void setYieldActiveTime(String yieldActiveTime) {
        this.yieldActiveTime = yieldActiveTime;
    }
    public String getYieldActiveTime() {
        return yieldActiveTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }
    public String getClassName() {
        return className;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }
    public String getClassCode() {
        return classCode;
    }

    public void setYieldTypeName(String yieldTypeName) {
        this.yieldTypeName = yieldTypeName;
    }
    public String getYieldTypeName() {
        return yieldTypeName;
    }

    public void setYieldSingleProduct(String yieldSingleProduct) {
        this.yieldSingleProduct = yieldSingleProduct;
    }
    public String getYieldSingleProduct() {
        return yieldSingleProduct;
    }

    public void setYieldAllProduct(String yieldAllProduct) {
        this.yieldAllProduct = yieldAllProduct;
    }
    public String getYieldAllProduct() {
        return yieldAllProduct;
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

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setShenheName(String shenheName) {
        this.shenheName = shenheName;
    }
    public String getShenheName() {
        return shenheName;
    }

    public void setShenheAdvice(String shenheAdvice) {
        this.shenheAdvice = shenheAdvice;
    }
    public String getShenheAdvice() {
        return shenheAdvice;
    }

    public void setShenheDate(String shenheDate) {
        this.shenheDate = shenheDate;
    }
    public String getShenheDate() {
        return shenheDate;
    }
}
