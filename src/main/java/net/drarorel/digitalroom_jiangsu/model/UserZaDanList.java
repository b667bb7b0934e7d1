/*
 * Holds one row of seven strings, each with a setter and getter and no checks. Every value,
 * including the number and the time, is kept as text, so callers parse it themselves.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class UserZaDanList {
    /**
     * With capitalised field names, a field-based mapper uses keys such as UserRedeemPoints_Name,
     * whereas bean introspection of getUserRedeemPoints_Name yields userRedeemPoints_Name; the
     * lowercase agriculture_type_name is the same in both.
     */
    private String UserRedeemPoints_Name;
    private String UserInfo_Province;
    private String UserInfo_City;
    private String agriculture_type_name;
    private String UserRedeemPoints_GoodsName;
    /**
     * This is kept as a String, not a number: Integer.parseInt on it throws NumberFormatException
     * for null, empty or non-digit text, so convert with care.
     */
    private String UserRedeemPoints_Num;
    private String UserRedeemPoints_RedeemTime;

    public void setUserRedeemPoints_Name(String UserRedeemPoints_Name) {
        this.UserRedeemPoints_Name = UserRedeemPoints_Name;
    }

    public String getUserRedeemPoints_Name() {
        return UserRedeemPoints_Name;
    }

    public void setUserInfo_Province(String UserInfo_Province) {
        this.UserInfo_Province = UserInfo_Province;
    }

    public String getUserInfo_Province() {
        return UserInfo_Province;
    }

    public void setUserInfo_City(String UserInfo_City) {
        this.UserInfo_City = UserInfo_City;
    }

    public String getUserInfo_City() {
        return UserInfo_City;
    }

    public void setAgriculture_type_name(String agriculture_type_name) {
        this.agriculture_type_name = agriculture_type_name;
    }

    public String getAgriculture_type_name() {
        return agriculture_type_name;
    }

    public void setUserRedeemPoints_GoodsName(String UserRedeemPoints_GoodsName) {
        this.UserRedeemPoints_GoodsName = UserRedeemPoints_GoodsName;
    }

    public String getUserRedeemPoints_GoodsName() {
        return UserRedeemPoints_GoodsName;
    }

    public void setUserRedeemPoints_Num(String UserRedeemPoints_Num) {
        this.UserRedeemPoints_Num = UserRedeemPoints_Num;
    }

    public String getUserRedeemPoints_Num() {
        return UserRedeemPoints_Num;
    }

    public void setUserRedeemPoints_RedeemTime(String UserRedeemPoints_RedeemTime) {
        this.UserRedeemPoints_RedeemTime = UserRedeemPoints_RedeemTime;
    }

    public String getUserRedeemPoints_RedeemTime() {
        return UserRedeemPoints_RedeemTime;
    }
}
