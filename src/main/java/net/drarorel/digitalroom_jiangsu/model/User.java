/*
 * Logged-in user stored as a row of table user, and Serializable so it can move between Android
 * components. Most columns are read-only here; only password and userImageUrl have setters, so
 * those two can change after loading, for example after a password change or a new avatar upload.
 */
package net.drarorel.digitalroom_jiangsu.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 专家平台登录用户，UserDao 只保存一行
 */
@Table(name = "user")
public class User extends Model implements Serializable {

    /**
     * Each column name repeats its field name, capital letters included, so the names here are the
     * exact column keys in the table.
     */
    @Column(name = "UserName")
    private String UserName;

    @Column(name = "password")
    private String password;

    @Column(name = "RealName")
    private String RealName;

    //农业平台用户名
    @Column(name = "NyUserName")
    private String NyUserName;

    @Column(name = "Sex")
    private String Sex;

    @Column(name = "ZoneCode")
    private String ZoneCode;

    //所在单位
    @Column(name = "Unit")
    private String Unit;

    @Column(name = "Phone")
    private String Phone;

    @Column(name = "Email")
    private String Email;

    //头像
    @Column(name = "userImageUrl")
    private String userImageUrl;

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return RealName;
    }

    public String getNyUserName() {
        return NyUserName;
    }

    public String getSex() {
        return Sex;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public String getUnit() {
        return Unit;
    }

    public String getPhone() {
        return Phone;
    }

    public String getEmail() {
        return Email;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    /**
     * Changing the avatar address only updates this object; storing it in the table is a separate
     * step.
     */
    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }
}
