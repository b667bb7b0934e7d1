/*
 * Holds one picture entry: its Id, the UserName, RealName and UserImg strings, a Title and
 * CoverPath, and the Good, Look and Repeat values, each a String with a plain getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping a field makes earlier serialized instances fail to
 * load.
 */
public class PicGatherBean implements Serializable {
    private String Id;
    private String UserName;
    private String RealName;
    private String UserImg;
    private String Title;
    private String CoverPath ;
    /**
     * Good, Look and Repeat are Strings, so the class does no parsing; callers that need numbers
     * must convert them and handle text that does not parse.
     */
    private String Good;
    private String Look;
    private String Repeat;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public void setUserName(String UserName){
      this.UserName=UserName;
     }
     public String getUserName(){
      return this.UserName;
     }
     public void setRealName(String RealName){
      this.RealName=RealName;
     }
     public String getRealName(){
      return this.RealName;
     }
     public void setTitle(String Title){
      this.Title=Title;
     }
     public String getTitle(){
      return this.Title;
     }
     public void setCoverPath(String CoverPath){
      this.CoverPath=CoverPath;
     }
     public String getCoverPath(){
      return this.CoverPath;
     }

    public String getGood() {
        return Good;
    }

    public void setGood(String good) {
        Good = good;
    }

    public String getLook() {
        return Look;
    }

    public void setLook(String look) {
        Look = look;
    }

    public String getRepeat() {
        return Repeat;
    }

    public void setRepeat(String repeat) {
        Repeat = repeat;
    }
}
