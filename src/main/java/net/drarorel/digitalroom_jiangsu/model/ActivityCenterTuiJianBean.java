/*
 * Mutable summary holder for one recommended activity-center work: names, type in two forms,
 * cover, view, like and share counts, location fields and an add time. Its fields are a subset of
 * those in ActivityCenterDetailBean, without content, description, user name, zone code or author
 * profile. Each accessor only stores or returns its field.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 活动中心
 */
public class ActivityCenterTuiJianBean {

    private int Id;
    private String ActivityName;
    private String WorkName;
    /**
     * WorkType and WorkTypeStr are set separately; neither setter changes the other.
     */
    private String WorkType;
    private String WorkTypeStr;
    private String Cover;
    /**
     * Looking, Liking and Sharing start at 0 and take any int without checks.
     */
    private int Looking;
    private int Liking;
    private int Sharing;
    /**
     * Province through Village are five independent strings; an unset level stays null rather than
     * empty.
     */
    private String Province;
    private String City;
    private String County;
    private String Town;
    private String Village;
    /**
     * AddTime is an unparsed string, so any sorting by time must parse it first.
     */
    private String AddTime;

    /**
     * Id starts at 0 on a new instance; nothing here makes ids unique.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public int getId() {
        return Id;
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

    public void setActivityName(String ActivityName) {
        this.ActivityName = ActivityName;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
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

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddTime() {
        return AddTime;
    }
}
