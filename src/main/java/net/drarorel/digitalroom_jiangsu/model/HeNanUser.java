/*
 * Maps one user profile to a row of the henanuser table through the Model base class, with each
 * private field bound by @Column. Fields are plain strings read and written by getter and setter
 * pairs. Nothing converts, validates or relates them, so dates, roles and codes stay text.
 */
package net.drarorel.digitalroom_jiangsu.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "henanuser")
public class HeNanUser extends Model implements Serializable {

    @Column(name = "UserName")
    private String UserName;

    @Column(name = "RealName")
    private String RealName;

    @Column(name = "Gender")
    private String Gender;

    @Column(name = "Phone")
    private String Phone;

    /**
     * Birthday is text, so this class enforces no date format and comparing birthdays needs
     * parsing first.
     */
    @Column(name = "Birthday")
    private String Birthday;

    //级别 名称
    @Column(name = "UserRole")
    private String UserRole;

    /**
     * UserRoleStr is a separate column from UserRole, and nothing keeps the two in step; setting
     * one leaves the other unchanged.
     */
    @Column(name = "UserRoleStr")
    private String UserRoleStr;

    @Column(name = "IdentityNo")
    private String IdentityNo;

    //专家的地区选择
    @Column(name = "Province")
    private String Province;

    @Column(name = "City")
    private String City;

    @Column(name = "County")
    private String County;

    @Column(name = "Town")
    private String Town;

    @Column(name = "Village")
    private String Village;

    /**
     * ZoneCode is stored separately from Province, City, County, Town and Village. Nothing here
     * derives it from them or checks that they agree.
     */
    @Column(name = "ZoneCode")
    private String ZoneCode;

    //注册地址
    @Column(name = "Address")
    private String Address;

    //所在单位
    @Column(name = "ShuWu")
    private String ShuWu;

    //读者类型
    @Column(name = "ReaderType")
    private String ReaderType;

    //行业
    @Column(name = "ChanYe")
    private String ChanYe;

    //个人简介
    @Column(name = "Description")
    private String Description;

    //头像
    @Column(name = "Img")
    private String Img;

    //更新时间
    @Column(name = "EditTime")
    private String EditTime;

    @Column(name = "password")
    private String password;

    @Column(name = "Email")
    private String Email;

    @Column(name = "SecQues")
    private String SecQues;

    @Column(name = "SecQuesDes")
    private String SecQuesDes;

    /**
     * Setters such as this one reuse the field's exact name for the parameter, so the this
     * qualifier is required; without it the parameter would be assigned to itself.
     */
    public void setUserName(String UserName)
    {
        this.UserName=UserName;
    }

    public String getUserName()
    {
        return UserName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealName(String RealName)
    {
        this.RealName=RealName;
    }

    public String getRealName()
    {
        return RealName;
    }


    public void setGender(String Gender)
    {
        this.Gender=Gender;
    }

    public String getGender()
    {
        return Gender;
    }


    public void setPhone(String Phone)
    {
        this.Phone=Phone;
    }

    public String getPhone()
    {
        return Phone;
    }


    public void setBirthday(String Birthday)
    {
        this.Birthday=Birthday;
    }

    public String getBirthday()
    {
        return Birthday;
    }


    public String getUserRole() {
        return UserRole;
    }

    /**
     * The parameter here is lowercase userRole while the field is UserRole, so the bare assignment
     * reaches the field. Renaming the parameter to UserRole would shadow the field and turn this
     * into a self-assignment that leaves the column unchanged.
     */
    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public void setIdentityNo(String IdentityNo)
    {
        this.IdentityNo=IdentityNo;
    }

    public String getIdentityNo()
    {
        return IdentityNo;
    }


    public void setProvince(String Province)
    {
        this.Province=Province;
    }

    public String getProvince()
    {
        return Province;
    }


    public void setCity(String City)
    {
        this.City=City;
    }

    public String getCity()
    {
        return City;
    }


    public void setCounty(String County)
    {
        this.County=County;
    }

    public String getCounty()
    {
        return County;
    }


    public void setTown(String Town)
    {
        this.Town=Town;
    }

    public String getTown()
    {
        return Town;
    }

    public String getUserRoleStr() {
        return UserRoleStr;
    }

    public void setUserRoleStr(String userRoleStr) {
        UserRoleStr = userRoleStr;
    }

    public void setVillage(String Village)
    {
        this.Village=Village;
    }

    public String getVillage()
    {
        return Village;
    }


    public void setZoneCode(String ZoneCode)
    {
        this.ZoneCode=ZoneCode;
    }

    public String getZoneCode()
    {
        return ZoneCode;
    }


    public void setAddress(String Address)
    {
        this.Address=Address;
    }

    public String getAddress()
    {
        return Address;
    }


    public void setShuWu(String ShuWu)
    {
        this.ShuWu=ShuWu;
    }

    public String getShuWu()
    {
        return ShuWu;
    }


    public void setReaderType(String ReaderType)
    {
        this.ReaderType=ReaderType;
    }

    public String getReaderType()
    {
        return ReaderType;
    }


    public void setChanYe(String ChanYe)
    {
        this.ChanYe=ChanYe;
    }

    public String getChanYe()
    {
        return ChanYe;
    }


    public void setDescription(String Description)
    {
        this.Description=Description;
    }

    public String getDescription()
    {
        return Description;
    }


    public void setImg(String Img)
    {
        this.Img=Img;
    }

    public String getImg()
    {
        return Img;
    }


    /**
     * EditTime changes only when a caller sets it; no other setter refreshes it, so it holds
     * whatever was last assigned or loaded.
     */
    public void setEditTime(String EditTime)
    {
        this.EditTime=EditTime;
    }

    public String getEditTime()
    {
        return EditTime;
    }

    public String getEmail() {
        return Email;
    }

    /**
     * As in setUserRole, the lowercase parameter lets the unqualified Email reach the field; the
     * same holds for SecQues and SecQuesDes below.
     */
    public void setEmail(String email) {
        Email = email;
    }

    public String getSecQues() {
        return SecQues;
    }

    public void setSecQues(String secQues) {
        SecQues = secQues;
    }

    public String getSecQuesDes() {
        return SecQuesDes;
    }

    public void setSecQuesDes(String secQuesDes) {
        SecQuesDes = secQuesDes;
    }
}
