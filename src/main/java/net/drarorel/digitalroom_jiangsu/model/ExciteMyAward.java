/*
 * Serializable award record: an award text, two int values CouCount and IssueState, and an issue
 * date kept as text, each behind a plain getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class ExciteMyAward implements Serializable{
    private String Award;
    /**
     * CouCount and IssueState are primitive ints and no constructor sets them, so an unset record
     * reports 0 for both.
     */
    private int CouCount;
    private int IssueState;
    private String IssueDate;

    public String getAward() {
        return Award;
    }

    public void setAward(String award) {
        this.Award = award;
    }

    public int getCouCount() {
        return CouCount;
    }

    public void setCouCount(int couCount) {
        this.CouCount = couCount;
    }

    public int getIssueState() {
        return IssueState;
    }

    public void setIssueState(int issueState) {
        this.IssueState = issueState;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        this.IssueDate = issueDate;
    }
}
