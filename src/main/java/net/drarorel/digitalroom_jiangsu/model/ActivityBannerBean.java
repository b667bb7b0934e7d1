/*
 * Mutable holder for one activity-center banner record: titles, text, link and file URLs, author
 * fields, time strings, a weight and an enabled flag. Each field has a plain getter and setter
 * that store and return the value unchanged, with no validation or conversion. Object fields stay
 * null until set, while Id and Weight start at 0 and IsEnable starts at false.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 活动中心
 */
public class ActivityBannerBean {

    private String LinkUrl;
    /**
     * Time values are raw strings; nothing here parses them or checks that StartTime comes before
     * EndTime.
     */
    private String StartTime;
    private String OperationTime;
    private int Id;
    /**
     * FileType is a free string and is not checked against FileUrl.
     */
    private String FileType;
    private String CreateTime;
    private String Content;
    /**
     * Weight is a plain int with no range check, so any value is kept as given, negative values
     * included.
     */
    private int Weight;
    private String SubTitle;
    private boolean IsEnable;
    private String Title;
    private String FileUrl;
    /**
     * LinkUrl, FileUrl and ActUrl are three independent strings; setting one leaves the others as
     * they were.
     */
    private String ActUrl;
    private String EndTime;
    private String AuthorName;
    private String Author;

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getId() {
        return Id;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthorName(String AuthorName) {
        this.AuthorName = AuthorName;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setActUrl(String ActUrl) {
        this.ActUrl = ActUrl;
    }

    public String getActUrl() {
        return ActUrl;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setWeight(int Weight) {
        this.Weight = Weight;
    }

    public int getWeight() {
        return Weight;
    }

    public void setIsEnable(boolean IsEnable) {
        this.IsEnable = IsEnable;
    }

    /**
     * Returns the stored flag unchanged; a new instance reads false until setIsEnable(true) is
     * called.
     */
    public boolean getIsEnable() {
        return IsEnable;
    }
}
