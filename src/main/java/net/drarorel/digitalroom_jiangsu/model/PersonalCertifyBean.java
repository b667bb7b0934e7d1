/*
 * Carries one person's certification record as mutable properties: identity fields, a place chain
 * from Province down to Village with ZoneCode and Address, reader and role codes, and the state of
 * an authorization request. Each property has a plain setter and getter with no validation,
 * conversion or cross-field check, so callers fill the object field by field in any order and read
 * it back unchanged. Every property except AuthPics is a String and stays null until set. Several
 * values come as a raw field plus a matching Str field, and the class keeps each pair independent.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class PersonalCertifyBean{

	/**
	 * The identity fields are all Strings, Birthday and IdentityNo included, so the class applies
	 * no date or number format and returns whatever text was set.
	 */
	private String UserName;
	private String RealName;
	private String Gender;
	private String Phone;
	private String WorkUnit;
	private String Birthday;
	private String IdentityNo;

	/**
	 * Province, City, County, Town and Village are stored separately and never checked against
	 * each other or against ZoneCode, so a caller may set any subset and the rest read as null.
	 */
	private String Province;
	private String City;
	private String County;
	private String Town;
	private String Village;
	private String ZoneCode;
	private String Address;
	private String ShuWu;
	/**
	 * ReaderType and ReaderTypeStr are independent fields: neither setter touches the other, so
	 * code that changes the type must set both to keep them consistent.
	 */
	private String ReaderType;
	private String ReaderTypeStr;
	private String ChanYe;
	private String Description;
	private String Img;
	/**
	 * EditTime is kept as text like the other time fields, so comparing or sorting by it depends
	 * on the string format the caller supplies.
	 */
	private String EditTime;
	/**
	 * UserRole and UserRoleStr follow the same rule as the reader type pair and must be set
	 * separately.
	 */
	private String UserRole;
	private String UserRoleStr;
    /**
     * AuthType with AuthTypeStr and AuthStatus with AuthStatusStr form two more independent pairs,
     * set apart from ApplyTime and AuthTime.
     */
    private String AuthType;
    /**
     * AuthPics is the one List property and is null until set, so readers must check for null
     * before iterating.
     */
    private List<String> AuthPics;
    private String AuthTypeStr;
    private String ApplyTime;
    private String AuthTime;
    private String AuthStatus;
    private String AuthStatusStr;
       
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
     public void setGender(String Gender){
      this.Gender=Gender;
     }
     public String getGender(){
      return this.Gender;
     }
     public void setPhone(String Phone){
      this.Phone=Phone;
     }
     public String getPhone(){
      return this.Phone;
     }
     public void setWorkUnit(String WorkUnit){
      this.WorkUnit=WorkUnit;
     }
     public String getWorkUnit(){
      return this.WorkUnit;
     }
     public void setBirthday(String Birthday){
      this.Birthday=Birthday;
     }
     public String getBirthday(){
      return this.Birthday;
     }
     public void setIdentityNo(String IdentityNo){
      this.IdentityNo=IdentityNo;
     }
     public String getIdentityNo(){
      return this.IdentityNo;
     }
     public void setProvince(String Province){
      this.Province=Province;
     }
     public String getProvince(){
      return this.Province;
     }
     public void setCity(String City){
      this.City=City;
     }
     public String getCity(){
      return this.City;
     }
     public void setCounty(String County){
      this.County=County;
     }
     public String getCounty(){
      return this.County;
     }
     public void setTown(String Town){
      this.Town=Town;
     }
     public String getTown(){
      return this.Town;
     }
     public void setVillage(String Village){
      this.Village=Village;
     }
     public String getVillage(){
      return this.Village;
     }
     public void setZoneCode(String ZoneCode){
      this.ZoneCode=ZoneCode;
     }
     public String getZoneCode(){
      return this.ZoneCode;
     }
     public void setAddress(String Address){
      this.Address=Address;
     }
     public String getAddress(){
      return this.Address;
     }
     public void setShuWu(String ShuWu){
      this.ShuWu=ShuWu;
     }
     public String getShuWu(){
      return this.ShuWu;
     }
     public void setReaderType(String ReaderType){
      this.ReaderType=ReaderType;
     }
     public String getReaderType(){
      return this.ReaderType;
     }
     public void setReaderTypeStr(String ReaderTypeStr){
      this.ReaderTypeStr=ReaderTypeStr;
     }
     public String getReaderTypeStr(){
      return this.ReaderTypeStr;
     }
     public void setChanYe(String ChanYe){
      this.ChanYe=ChanYe;
     }
     public String getChanYe(){
      return this.ChanYe;
     }
     public void setDescription(String Description){
      this.Description=Description;
     }
     public String getDescription(){
      return this.Description;
     }
     public void setImg(String Img){
      this.Img=Img;
     }
     public String getImg(){
      return this.Img;
     }
     public void setEditTime(String EditTime){
      this.EditTime=EditTime;
     }
     public String getEditTime(){
      return this.EditTime;
     }
     public void setUserRole(String UserRole){
      this.UserRole=UserRole;
     }
     public String getUserRole(){
      return this.UserRole;
     }
     public void setUserRoleStr(String UserRoleStr){
      this.UserRoleStr=UserRoleStr;
     }
     public String getUserRoleStr(){
      return this.UserRoleStr;
     }
     public void setAuthType(String AuthType){
      this.AuthType=AuthType;
     }
     public String getAuthType(){
      return this.AuthType;
     }
     /**
      * Stores the caller's list reference without copying it, so later changes the caller makes to
      * that list show through getAuthPics.
      */
     public void setAuthPics(List<String> AuthPics){
      this.AuthPics=AuthPics;
     }
     /**
      * Returns the stored list itself, so a caller that modifies it changes this bean's state.
      */
     public List<String> getAuthPics(){
      return this.AuthPics;
     }
     public void setAuthTypeStr(String AuthTypeStr){
      this.AuthTypeStr=AuthTypeStr;
     }
     public String getAuthTypeStr(){
      return this.AuthTypeStr;
     }
     public void setApplyTime(String ApplyTime){
      this.ApplyTime=ApplyTime;
     }
     public String getApplyTime(){
      return this.ApplyTime;
     }
     public void setAuthTime(String AuthTime){
      this.AuthTime=AuthTime;
     }
     public String getAuthTime(){
      return this.AuthTime;
     }
     public void setAuthStatus(String AuthStatus){
      this.AuthStatus=AuthStatus;
     }
     public String getAuthStatus(){
      return this.AuthStatus;
     }
     public void setAuthStatusStr(String AuthStatusStr){
      this.AuthStatusStr=AuthStatusStr;
     }
     public String getAuthStatusStr(){
      return this.AuthStatusStr;
     }

}
