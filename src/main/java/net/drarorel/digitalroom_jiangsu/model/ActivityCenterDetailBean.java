/*
 * Mutable holder for the full record of one activity-center work: names, type in two forms, text,
 * cover, uploader, add time, view, like and share counts, location fields and a nested author
 * profile. It carries every field of ActivityCenterTuiJianBean plus content, description, user
 * name, zone code and author data. Accessors store and return values unchanged, with no
 * validation.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 活动中心
 */
public class ActivityCenterDetailBean {

    private int Id;
    private String ActivityName;
    private String WorkName;
    /**
     * WorkType and WorkTypeStr are independent strings; neither setter updates the other.
     */
    private String WorkType;
    private String WorkTypeStr;
    /**
     * ZoneCode is stored apart from the Province to Village fields, with nothing here keeping them
     * consistent.
     */
    private String ZoneCode;
    private String Content;
    private String Cover;
    private String Description;
    private String UserName;
    /**
     * AddTime is kept as an unparsed string.
     */
    private String AddTime;
    /**
     * Looking, Liking and Sharing are plain ints starting at 0; nothing here increments them or
     * rejects negative values.
     */
    private int Looking;
    private int Liking;
    private int Sharing;
    private String Province;
    private String City;
    private String County;
    private String Town;
    private String Village;
    /**
     * Null until setAuthorinfo is called; the stored reference is returned as is, so changes made
     * through getAuthorinfo show up in this bean.
     */
    private ActivityCenterAuthorInfoBean Authorinfo;

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getId() {
        return Id;
    }

    /**
     * ActivityName and WorkName are separate strings, each set on its own.
     */
    public void setActivityName(String ActivityName) {
        this.ActivityName = ActivityName;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkType(String WorkType) {
        this.WorkType = WorkType;
    }

    public String getWorkType() {
        return WorkType;
    }

    public void setWorkTypeStr(String WorkTypeStr) {
        this.WorkTypeStr = WorkTypeStr;
    }

    public String getWorkTypeStr() {
        return WorkTypeStr;
    }

    public void setZoneCode(String ZoneCode) {
        this.ZoneCode = ZoneCode;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setLooking(int Looking) {
        this.Looking = Looking;
    }

    public int getLooking() {
        return Looking;
    }

    public void setLiking(int Liking) {
        this.Liking = Liking;
    }

    public int getLiking() {
        return Liking;
    }

    public void setSharing(int Sharing) {
        this.Sharing = Sharing;
    }

    public int getSharing() {
        return Sharing;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getProvince() {
        return Province;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCity() {
        return City;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public String getCounty() {
        return County;
    }

    public void setTown(String Town) {
        this.Town = Town;
    }

    public String getTown() {
        return Town;
    }

    public void setVillage(String Village) {
        this.Village = Village;
    }

    public String getVillage() {
        return Village;
    }

    /**
     * Stores the given reference without copying, so later edits to the passed object are visible
     * here too.
     */
    public void setAuthorinfo(ActivityCenterAuthorInfoBean Authorinfo) {
        this.Authorinfo = Authorinfo;
    }

    public ActivityCenterAuthorInfoBean getAuthorinfo() {
        return Authorinfo;
    }
}
