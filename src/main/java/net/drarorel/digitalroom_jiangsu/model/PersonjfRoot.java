/*
 * Wraps a Personjf payload together with an int RightFlag and a String WrongMsg.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class PersonjfRoot{
    private int RightFlag;
    private String WrongMsg;
    /**
     * Null until setPersonjf is called; the setter keeps the reference passed in, so the nested
     * object is shared with the caller.
     */
    private Personjf personjf;
    
     public void setRightFlag(int RightFlag){
      this.RightFlag=RightFlag;
     }
     public int getRightFlag(){
      return this.RightFlag;
     }
     public void setWrongMsg(String WrongMsg){
      this.WrongMsg=WrongMsg;
     }
     public String getWrongMsg(){
      return this.WrongMsg;
     }
     public void setPersonjf(Personjf Personjf){
      this.personjf=Personjf;
     }
     public Personjf getPersonjf(){
      return this.personjf;
     }

}
