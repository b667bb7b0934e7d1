/*
 * Mutable holder for one author's profile in the activity center: names, image, a zone code, five
 * place-name levels, a role in two forms, a description and a work count. ActivityCenterDetailBean
 * keeps one of these as its Authorinfo. Every accessor just stores or returns its field, so an
 * unset instance reports null strings and a zero count.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 活动中心
 */
public class ActivityCenterAuthorInfoBean {

    private String UserName;
    private String RealName;
    private String UserImg;
    /**
     * ZoneCode and the place names from Province down to Village are separate fields; nothing here
     * derives one from another or keeps them in step.
     */
    private String ZoneCode;
    private String Province;
    private String City;
    private String County;
    private String Town;
    private String Village;
    /**
     * UserRole and UserRoleStr are set independently, so a caller that updates one must update the
     * other itself.
     */
    private String UserRole;
    private String UserRoleStr;
    private String Description;
    /**
     * Starts at 0; nothing here stops a negative count.
     */
    private int WorkCount;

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

    public void setZoneCode(String ZoneCode) {
        this.ZoneCode = ZoneCode;
    }

    public String getZoneCode() {
        return ZoneCode;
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

    public void setUserRole(String UserRole) {
        this.UserRole = UserRole;
    }

    public String getUserRole() {
        return UserRole;
    }

    public void setUserRoleStr(String UserRoleStr) {
        this.UserRoleStr = UserRoleStr;
    }

    public String getUserRoleStr() {
        return UserRoleStr;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    public void setWorkCount(int WorkCount) {
        this.WorkCount = WorkCount;
    }

    public int getWorkCount() {
        return WorkCount;
    }
}
