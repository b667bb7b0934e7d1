/*
 * Holds an int ID plus a String id and name at each of the province, city and county levels, each
 * with a plain getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ProvinceBean{
    /**
     * ID is an int starting at 0 and separate from the String ProvinceID, CityID and CountyID,
     * which the class never checks against their names or against each other.
     */
    private int ID;
    private String ProvinceID;
    private String ProvinceName;
    private String CityID;
    private String CityName;
    private String CountyID;
    private String CountyName;
    
     public void setID(int ID){
      this.ID=ID;
     }
     public int getID(){
      return this.ID;
     }
     public void setProvinceID(String ProvinceID){
      this.ProvinceID=ProvinceID;
     }
     public String getProvinceID(){
      return this.ProvinceID;
     }
     public void setProvinceName(String ProvinceName){
      this.ProvinceName=ProvinceName;
     }
     public String getProvinceName(){
      return this.ProvinceName;
     }
     public void setCityID(String CityID){
      this.CityID=CityID;
     }
     public String getCityID(){
      return this.CityID;
     }
     public void setCityName(String CityName){
      this.CityName=CityName;
     }
     public String getCityName(){
      return this.CityName;
     }
     public void setCountyID(String CountyID){
      this.CountyID=CountyID;
     }
     public String getCountyID(){
      return this.CountyID;
     }
     public void setCountyName(String CountyName){
      this.CountyName=CountyName;
     }
     public String getCountyName(){
      return this.CountyName;
     }

}
