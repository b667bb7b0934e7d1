/*
 * Top of a discipline tree built from strings: a code, a name and a list of SecondModelList
 * children. The code stays text, so leading zeros survive. The child list is stored as passed,
 * without a copy, so later changes to it show through the getter.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class FirstModel {
    private String firstXuekeCode;
    private String firstXuekeName;
    private List<SecondModelList> secondModelList;

    public void setFirstXuekeCode(String firstXuekeCode)
    {
        this.firstXuekeCode=firstXuekeCode;
    }

    public String getFirstXuekeCode()
    {
        return firstXuekeCode;
    }


    public void setFirstXuekeName(String firstXuekeName)
    {
        this.firstXuekeName=firstXuekeName;
    }

    public String getFirstXuekeName()
    {
        return firstXuekeName;
    }


    public void setSecondModelList(List<SecondModelList> secondModelList)
    {
        this.secondModelList=secondModelList;
    }

    public List<SecondModelList> getSecondModelList()
    {
        return secondModelList;
    }

}
