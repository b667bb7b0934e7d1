/*
 * Holds eleven string fields with plain getters and setters; setters store the value passed,
 * getters return it, and unset fields are null. Every field name starts with a capital letter, so
 * names such as VideoUrl differ in case from the property names the accessors imply (videoUrl).
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ShuWuReadVedioBean {

    private String Code;
    private String Title;
    private String Cover;
    private String VideoUrl;
    private String LanMu;
    /**
     * Duration and DurationStr are separate strings with nothing linking them, so setting one
     * leaves the other unchanged. Neither is parsed into a number, and Duration may hold "125"
     * while DurationStr holds any other text.
     */
    private String Duration;
    private String DurationStr;
    private String Description;
    /**
     * PubTime is a string, not a date type, so no format is checked or converted.
     */
    private String PubTime;
    private String KeyWord;
    private String BianDao;

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCode() {
        return Code;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setLanMu(String LanMu) {
        this.LanMu = LanMu;
    }

    public String getLanMu() {
        return LanMu;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDurationStr(String DurationStr) {
        this.DurationStr = DurationStr;
    }

    public String getDurationStr() {
        return DurationStr;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setBianDao(String BianDao) {
        this.BianDao = BianDao;
    }

    public String getBianDao() {
        return BianDao;
    }
}
