/*
 * Holds a String isSignToday and an int signNum with no logic linking them; signNum reads 0 until
 * set and isSignToday stays null.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class QianDao{
    private String isSignToday;
    private int signNum;
    
     public void setIsSignToday(String isSignToday){
      this.isSignToday=isSignToday;
     }
     public String getIsSignToday(){
      return this.isSignToday;
     }
     public void setSignNum(int signNum){
      this.signNum=signNum;
     }
     public int getSignNum(){
      return this.signNum;
     }

}
