/*
 * Holds one work record with its activity name as twenty-two String fields, each with a setter and
 * getter; every value stays text and nothing is checked or derived. The fields fall into groups:
 * the work itself (name, type, cover, Des), the Looking, Liking and Sharing values, the user, a
 * five-level location from Province down to Village, and the add, audit and status values.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**Avtivity类
 */
public class JchdActivityBean {
    /**
     * Id is kept as text, so two ids must be compared with equals, not ==.
     */
    private String Id;
    private String WorkName;
    private String WorkType;
    /**
     * WorkType and WorkTypeStr are stored side by side and set separately; nothing ties one to the
     * other, so changing one without the other leaves them disagreeing.
     */
    private String WorkTypeStr;
    private String ActivityName;
    private String Cover;
    private String Des;
    private String Looking;
    /**
     * Looking, Liking and Sharing hold numbers as text, so incrementing one means parsing, adding
     * and writing back a String, e.g. "7" becomes 7, then 8, then "8".
     */
    private String Liking;
    private String Sharing;
    private String UserName;
    private String RealName;
    private String UserImg;
    /**
     * Location is split into five Strings from Province to Village; any level may be null, so code
     * joining them into one line should skip missing parts.
     */
    private String Province;
    private String City;
    private String County;
    private String Town;
    private String Village;
    private String AddTime;
    /**
     * AddTime and AuditTime are raw strings; nothing here parses them or checks that the audit
     * comes after the add.
     */
    private String AuditTime;
    private String Status;
    /**
     * Status and StatusStr follow the same pattern as WorkType and WorkTypeStr: two independent
     * fields that callers must update together.
     */
    private String StatusStr;


    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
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

    public void setDes(String Des) {
        this.Des = Des;
    }

    public String getDes() {
        return Des;
    }

    public void setLooking(String Looking) {
        this.Looking = Looking;
    }

    public String getLooking() {
        return Looking;
    }

    public void setLiking(String Liking) {
        this.Liking = Liking;
    }

    public String getLiking() {
        return Liking;
    }

    public void setSharing(String Sharing) {
        this.Sharing = Sharing;
    }

    public String getSharing() {
        return Sharing;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setUserImg(String UserImg) {
        this.UserImg = UserImg;
    }

    public String getUserImg() {
        return UserImg;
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

    public void setAuditTime(String AuditTime) {
        this.AuditTime = AuditTime;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatusStr(String StatusStr) {
        this.StatusStr = StatusStr;
    }

    public String getStatusStr() {
        return StatusStr;
    }
}
