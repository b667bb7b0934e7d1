/*
 * Mutable holder for one banner entry: title, link URL, image, content, insert time, source, id,
 * jump settings, a browse count, top info and two file paths. Fields use lowercase names, unlike
 * the activity-center beans, and each getter or setter passes its value through unchanged.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class BannerBean {

    private String title;
    private String bannerUrl;
    private String bannerImage;
    private String content;
    /**
     * insertTime is kept as a raw string.
     */
    private String insertTime;
    private String resource;
    private int id;
    /**
     * jumpFlag is a free string; nothing here restricts it to particular values.
     */
    private String jumpFlag;
    /**
     * jumpCount is a String while browseCount is an int, so jumpCount has to be parsed before any
     * arithmetic.
     */
    private String jumpCount;
    /**
     * Starts at 0 and accepts any int.
     */
    private int browseCount;
    private String topInfo;
    /**
     * filePath and exFilePath are two separate paths; setting one leaves the other untouched.
     */
    private String filePath;
    private String exFilePath;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setJumpFlag(String jumpFlag) {
        this.jumpFlag = jumpFlag;
    }

    public String getJumpFlag() {
        return jumpFlag;
    }

    public void setJumpCount(String jumpCount) {
        this.jumpCount = jumpCount;
    }

    public String getJumpCount() {
        return jumpCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public String getTopInfo() {
        return topInfo;
    }

    public void setTopInfo(String topInfo) {
        this.topInfo = topInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getExFilePath() {
        return exFilePath;
    }

    public void setExFilePath(String exFilePath) {
        this.exFilePath = exFilePath;
    }
}
