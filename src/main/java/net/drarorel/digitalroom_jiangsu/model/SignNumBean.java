/*
 * Holds two int counts, each starting at 0. The setters take any int, negatives included, and
 * nothing here checks that continueSignNum stays within totalSignNum.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class SignNumBean {

    private int continueSignNum;
    private int totalSignNum;

    public void setContinueSignNum(int continueSignNum) {
        this.continueSignNum = continueSignNum;
    }

    public int getContinueSignNum() {
        return continueSignNum;
    }

    public void setTotalSignNum(int totalSignNum) {
        this.totalSignNum = totalSignNum;
    }

    public int getTotalSignNum() {
        return totalSignNum;
    }
}
