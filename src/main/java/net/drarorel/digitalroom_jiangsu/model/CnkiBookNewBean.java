/*
 * Holds eight strings (fileName, title, titleb, author, updateTime, publishTime, cover and
 * resSource), each stored and returned unchanged with no validation; any field not set reads null.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class CnkiBookNewBean {

    private String fileName;
    private String title;
    /**
     * titleb is independent of title; setting one leaves the other as it was.
     */
    private String titleb;
    private String author;
    /**
     * updateTime and publishTime are stored as text; nothing here parses them or checks their
     * order, so date logic belongs to callers.
     */
    private String updateTime;
    private String publishTime;
    /**
     * cover is an opaque string here; the class neither builds nor checks it.
     */
    private String cover;
    private String resSource;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getFileName() {
        return fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setTitleb(String titleb) {
        this.titleb = titleb;
    }
    public String getTitleb() {
        return titleb;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
    public String getAuthor() {
        return author;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public String getUpdateTime() {
        return updateTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
    public String getPublishTime() {
        return publishTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
    public String getCover() {
        return cover;
    }

    public void setResSource(String resSource) {
        this.resSource = resSource;
    }
    public String getResSource() {
        return resSource;
    }

}
