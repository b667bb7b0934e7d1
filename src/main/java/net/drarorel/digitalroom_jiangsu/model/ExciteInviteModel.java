/*
 * Serializable record of one invitation with four text fields, Name, DW, Area and InvDate, each
 * behind a plain getter and setter with no validation.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class ExciteInviteModel implements Serializable{

  private String Name;
    private String DW;
    private String Area;
    private String InvDate;

    public ExciteInviteModel() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getDW() {
        return DW;
    }

    public void setDW(String dw) {
        this.DW = dw;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        this.Area = area;
    }

    public String getInvDate() {
        return InvDate;
    }

    /**
     * setInvDate takes its parameter as data but stores it in InvDate; the date stays unparsed
     * text.
     */
    public void setInvDate(String data) {
        this.InvDate = data;
    }
}
