/*
 * Holds two Strings, thname and qi, where qi is reached through setYearqi and getYearqi, so code
 * binding by field name sees qi while code binding through accessors sees yearqi.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class QiKanQiInYearBean{
   private String thname;
   private String qi;

     public void setThname(String thname){
      this.thname=thname;
     }
     public String getThname(){
      return this.thname;
     }
     public void setYearqi(String yearqi){
      this.qi=yearqi;
     }
     public String getYearqi(){
      return this.qi;
     }

}
