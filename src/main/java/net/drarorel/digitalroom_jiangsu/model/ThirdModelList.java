/*
 * Holds a string code, a string name and a list of ForModelList entries, with plain accessors. The
 * code is kept as text, so "0801" comes back with its leading zero, unlike the int code in
 * ThirdDiscipline.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class ThirdModelList {

    private String thirdXuekeCode;
    private String thirdXuekeName;
    private List<ForModelList> forModelList;

    public void setThirdXuekeCode(String thirdXuekeCode) {
        this.thirdXuekeCode = thirdXuekeCode;
    }

    public String getThirdXuekeCode() {
        return thirdXuekeCode;
    }

    public void setThirdXuekeName(String thirdXuekeName) {
        this.thirdXuekeName = thirdXuekeName;
    }

    public String getThirdXuekeName() {
        return thirdXuekeName;
    }

    public void setForModelList(List<ForModelList> forModelList) {
        this.forModelList = forModelList;
    }

    public List<ForModelList> getForModelList() {
        return forModelList;
    }

}
