/*
 * Pairs an int modelNum, which is 0 until set, with a String modelName; both are plain mutable
 * fields with no validation.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class PersonStaListData {

    private int modelNum;
    private String modelName;

    public void setModelNum(int modelNum) {
        this.modelNum = modelNum;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getModelNum() {
        return modelNum;
    }

    public String getModelName() {
        return modelName;
    }
}
