/*
 * Holds one product record as nineteen fields: an int productId, an int productBrowseCount and
 * seventeen Strings covering the title, the deal minimum and maximum, times, image path, class
 * code and other descriptive text. Each field has an independent getter and setter with no
 * validation or conversion, and every String stays null until set.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives one from the class structure;
 * adding, removing or retyping a field breaks reading instances serialized before the change.
 */
public class Product implements Serializable {
    private int productId;
    private String productTitle;
    /**
     * productDealMin and productDealMax are Strings set independently, so nothing here checks that
     * either is numeric or that the minimum is not above the maximum; a pair such as "10" and "5"
     * is stored as given.
     */
    private String productDealMin;
    private String productDealMax;
    private String productUserName;
    private String productDanWei;
    private String productShiChangJiaGe;
    private String productWebJiaGe;
    private String productYunFei;
    /**
     * productBrowseCount is an int starting at 0 and changed only through its setter; with no
     * increment method, a caller updating it must read the value, add to it and set the result.
     */
    private int productBrowseCount;
    private String productFrom;
    /**
     * productStorageTime and productUpdateTime are held as text, so ordering or comparing them
     * depends on the format of the strings supplied.
     */
    private String productStorageTime;
    private String productImagePath;
    private String productUpdateTime;
    private String productDetail;
    private String productTeDian;
    private String productEffect;
    private String productComment;
    /**
     * productClassCode is a plain String with no check against any set of codes.
     */
    private String productClassCode;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductImagePath() {
        return productImagePath;
    }

    public void setProductImagePath(String productImagePath) {
        this.productImagePath = productImagePath;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductShiChangJiaGe() {
        return productShiChangJiaGe;
    }

    public void setProductShiChangJiaGe(String productShiChangJiaGe) {
        this.productShiChangJiaGe = productShiChangJiaGe;
    }

    public String getProductWebJiaGe() {
        return productWebJiaGe;
    }

    public void setProductWebJiaGe(String productWebJiaGe) {
        this.productWebJiaGe = productWebJiaGe;
    }

    public String getProductDealMin() {
        return productDealMin;
    }

    public void setProductDealMin(String productDealMin) {
        this.productDealMin = productDealMin;
    }

    public String getProductDealMax() {
        return productDealMax;
    }

    public void setProductDealMax(String productDealMax) {
        this.productDealMax = productDealMax;
    }

    public String getProductUserName() {
        return productUserName;
    }

    public void setProductUserName(String productUserName) {
        this.productUserName = productUserName;
    }

    public String getProductDanWei() {
        return productDanWei;
    }

    public void setProductDanWei(String productDanWei) {
        this.productDanWei = productDanWei;
    }

    public String getProductYunFei() {
        return productYunFei;
    }

    public void setProductYunFei(String productYunFei) {
        this.productYunFei = productYunFei;
    }

    public int getProductBrowseCount() {
        return productBrowseCount;
    }

    public void setProductBrowseCount(int productBrowseCount) {
        this.productBrowseCount = productBrowseCount;
    }

    public String getProductFrom() {
        return productFrom;
    }

    public void setProductFrom(String productFrom) {
        this.productFrom = productFrom;
    }

    public String getProductStorageTime() {
        return productStorageTime;
    }

    public void setProductStorageTime(String productStorageTime) {
        this.productStorageTime = productStorageTime;
    }

    public String getProductUpdateTime() {
        return productUpdateTime;
    }

    public void setProductUpdateTime(String productUpdateTime) {
        this.productUpdateTime = productUpdateTime;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getProductTeDian() {
        return productTeDian;
    }

    public void setProductTeDian(String productTeDian) {
        this.productTeDian = productTeDian;
    }

    public String getProductEffect() {
        return productEffect;
    }

    public void setProductEffect(String productEffect) {
        this.productEffect = productEffect;
    }

    public String getProductComment() {
        return productComment;
    }

    public void setProductComment(String productComment) {
        this.productComment = productComment;
    }

    public String getProductClassCode() {
        return productClassCode;
    }

    public void setProductClassCode(String productClassCode) {
        this.productClassCode = productClassCode;
    }
}
