/*
 * Top level of a discipline tree: an int code, a name and a list of SecondDiscipline children.
 * Unlike FirstModel, which keeps its code as a String, the int here cannot hold leading zeros, so
 * a code written "01" is stored as 1.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class FirstDiscipline {
    private int    firstXuekeCode;
    private String firstXuekeName;
    private List<SecondDiscipline> secondModelList;

    public int getFirstXuekeCode() {
        return firstXuekeCode;
    }

    public void setFirstXuekeCode(int firstXuekeCode) {
        this.firstXuekeCode = firstXuekeCode;
    }

    public String getFirstXuekeName() {
        return firstXuekeName;
    }

    public void setFirstXuekeName(String firstXuekeName) {
        this.firstXuekeName = firstXuekeName;
    }

    public List<SecondDiscipline> getSecondModelList() {
        return secondModelList;
    }

    public void setSecondModelList(List<SecondDiscipline> secondModelList) {
        this.secondModelList = secondModelList;
    }
}
