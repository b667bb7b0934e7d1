/*
 * Holds an int code, a name and a list of ForthDiscipline entries. Because the code is an int, a
 * code such as "0801" would lose its leading zero.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class ThirdDiscipline {
    // 三级学科代码
    private int thirdXuekeCode;
    // 三级学科名
    private String thirdXuekeName;
    /**
     * The list is stored by reference and is null until set; getForModelList returns that same
     * list.
     */
    private List<ForthDiscipline> forModelList;

    public int getThirdXuekeCode() {
        return thirdXuekeCode;
    }

    public void setThirdXuekeCode(int thirdXuekeCode) {
        this.thirdXuekeCode = thirdXuekeCode;
    }

    public String getThirdXuekeName() {
        return thirdXuekeName;
    }

    public void setThirdXuekeName(String thirdXuekeName) {
        this.thirdXuekeName = thirdXuekeName;
    }

    public List<ForthDiscipline> getForModelList() {
        return forModelList;
    }

    public void setForModelList(List<ForthDiscipline> forModelList) {
        this.forModelList = forModelList;
    }
}
