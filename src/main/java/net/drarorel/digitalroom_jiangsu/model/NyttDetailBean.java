/*
 * Mutable record holding a long ID, an int BrowseCount and fifteen strings, including both the raw
 * and the Str forms of the insert and release times; the accessors store and return each field as
 * given and never derive one from another.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class NyttDetailBean {

    /**
     * Field names start with capitals and the setters give their parameters the same names, so
     * each setter needs the this prefix; without it the parameter would be assigned to itself and
     * the field left unchanged.
     */
    private long ID;
    private String Title;
    private String Content;
    private String KindCode;
    private String InsertTime;
    private String ReleaseTime;
    /**
     * BrowseCount is an int that defaults to 0, and values above 2147483647 cannot be held.
     */
    private int BrowseCount;
    /**
     * IsDelete and IsRelease are strings rather than booleans, so callers compare text and must
     * handle null.
     */
    private String IsDelete;
    private String IsRelease;
    private String Resource;
    private String Author;
    private String Remark;
    /**
     * Ext1 to Ext3 are handled no differently from the other strings: each is stored and returned
     * as given.
     */
    private String Ext1;
    private String Ext2;
    private String Ext3;
    /**
     * releaseTimeStr and insertTimeStr are separate from ReleaseTime and InsertTime; setting
     * ReleaseTime leaves releaseTimeStr unchanged, so callers that read both must set both.
     */
    private String releaseTimeStr;
    private String insertTimeStr;

    public String getReleaseTimeStr() {
        return releaseTimeStr;
    }

    public void setReleaseTimeStr(String releaseTimeStr) {
        this.releaseTimeStr = releaseTimeStr;
    }

    public String getInsertTimeStr() {
        return insertTimeStr;
    }

    public void setInsertTimeStr(String insertTimeStr) {
        this.insertTimeStr = insertTimeStr;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getID() {
        return ID;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setKindCode(String KindCode) {
        this.KindCode = KindCode;
    }

    public String getKindCode() {
        return KindCode;
    }

    public void setInsertTime(String InsertTime) {
        this.InsertTime = InsertTime;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public void setReleaseTime(String ReleaseTime) {
        this.ReleaseTime = ReleaseTime;
    }

    public String getReleaseTime() {
        return ReleaseTime;
    }

    public void setBrowseCount(int BrowseCount) {
        this.BrowseCount = BrowseCount;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setIsDelete(String IsDelete) {
        this.IsDelete = IsDelete;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsRelease(String IsRelease) {
        this.IsRelease = IsRelease;
    }

    public String getIsRelease() {
        return IsRelease;
    }

    public void setResource(String Resource) {
        this.Resource = Resource;
    }

    public String getResource() {
        return Resource;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthor() {
        return Author;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setExt1(String Ext1) {
        this.Ext1 = Ext1;
    }

    public String getExt1() {
        return Ext1;
    }

    public void setExt2(String Ext2) {
        this.Ext2 = Ext2;
    }

    public String getExt2() {
        return Ext2;
    }

    public void setExt3(String Ext3) {
        this.Ext3 = Ext3;
    }

    public String getExt3() {
        return Ext3;
    }
}
