/*
 * Holds one record of sixteen string fields with the same names and types as
 * ShuWuReadQiKanBaseInfoBean, with a getter and setter for each and no other logic. The two
 * classes share no supertype, and nothing here copies between them, so a value set on one is not
 * seen on the other. Unset fields stay null.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ShuWuReadQiKanBean {

    private String pykm;
    /**
     * Cover, Author, PublishTime, KuaiZhao, ISSN, CN, ReleaseZone and Language start with a
     * capital letter as fields, while getCover and the other accessors follow bean naming. So the
     * field name and the getter-derived property name differ in case, as with Cover against cover.
     */
    private String Cover;
    private String chnkm;
    private String title;
    private String fileName;
    private String thname;
    /**
     * year and qi are strings, so "2019" and "03" come back exactly as set, with the leading zero
     * kept, and no range or number check is made.
     */
    private String year;
    private String qi;
    private String Author;
    private String PublishTime;
    private String KuaiZhao;
    private String unit;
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
