/*
 * Holds one record of sixteen string fields, with a getter and setter for each and no other logic.
 * Setters store the reference passed in, getters return it, and any field that was never set stays
 * null. Cover, Author, PublishTime, KuaiZhao, ISSN, CN, ReleaseZone and Language keep a leading
 * capital in the field name, while their accessors follow the usual bean pattern. So the field
 * name and the property name implied by the getter differ in case: field Cover against property
 * cover from getCover.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ShuWuReadQiKanBaseInfoBean {

    private String pykm;
    private String Cover;
    private String chnkm;
    private String title;
    private String fileName;
    private String thname;
    /**
     * year and qi are kept as strings, so no parsing or range check happens here. A value such as
     * "2019" or "03" comes back exactly as set, leading zero included, and non-numeric text is
     * accepted too.
     */
    private String year;
    private String qi;
    private String Author;
    private String PublishTime;
    private String KuaiZhao;
    private String unit;
    /**
     * ISSN and CN are plain strings with no format check, so the getter returns whatever text was
     * set.
     */
    private String ISSN;
    private String CN;
    private String ReleaseZone;
    private String Language;

    public void setPykm(String pykm) {
        this.pykm = pykm;
    }

    public String getPykm() {
        return pykm;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
    }

    public void setChnkm(String chnkm) {
        this.chnkm = chnkm;
    }

    public String getChnkm() {
        return chnkm;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setThname(String thname) {
        this.thname = thname;
    }

    public String getThname() {
        return thname;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setQi(String qi) {
        this.qi = qi;
    }

    public String getQi() {
        return qi;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthor() {
        return Author;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setKuaiZhao(String KuaiZhao) {
        this.KuaiZhao = KuaiZhao;
    }

    public String getKuaiZhao() {
        return KuaiZhao;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setISSN(String ISSN) {
        this.ISSN = ISSN;
    }

    public String getISSN() {
        return ISSN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getCN() {
        return CN;
    }

    public void setReleaseZone(String ReleaseZone) {
        this.ReleaseZone = ReleaseZone;
    }

    public String getReleaseZone() {
        return ReleaseZone;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public String getLanguage() {
        return Language;
    }
}
