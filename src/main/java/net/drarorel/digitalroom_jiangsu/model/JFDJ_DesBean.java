/*
 * Holds one points rule as six String fields matching the keys in the sample block, read and
 * written through getter/setter pairs. The numeric values (score, daily cap, sort order) arrive
 * and stay as text, so sorting by SortNo as a String puts "10" before "2"; parse them before
 * comparing.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 功能描述：积分兑奖-->积分规则详情bean类
 */
public class JFDJ_DesBean {

    /*"jf_ActivityID": "1",
                "jf_Name": "会员累计在线学习",
                "jf_Score": "5",
                "MaxScorePerDay": "10",
                "SortNo": "1",
                "jf_Remark": ""*/
    private String jf_ActivityID;
    private String jf_Name;
    private String jf_Score; //积分
    /**
     * MaxScorePerDay and SortNo start with a capital letter to match their sample keys; their
     * setters assign without this because the parameter names differ in case from the fields.
     */
    private String MaxScorePerDay; //上限
    private String SortNo; //排序
    private String jf_Remark;//备注

    public String getJf_ActivityID() {
        return jf_ActivityID;
    }

    public void setJf_ActivityID(String jf_ActivityID) {
        this.jf_ActivityID = jf_ActivityID;
    }

    public String getJf_Name() {
        return jf_Name;
    }

    public void setJf_Name(String jf_Name) {
        this.jf_Name = jf_Name;
    }

    public String getJf_Score() {
        return jf_Score;
    }

    public void setJf_Score(String jf_Score) {
        this.jf_Score = jf_Score;
    }

    public String getMaxScorePerDay() {
        return MaxScorePerDay;
    }

    public void setMaxScorePerDay(String maxScorePerDay) {
        MaxScorePerDay = maxScorePerDay;
    }

    public String getSortNo() {
        return SortNo;
    }

    public void setSortNo(String sortNo) {
        SortNo = sortNo;
    }

    public String getJf_Remark() {
        return jf_Remark;
    }

    public void setJf_Remark(String jf_Remark) {
        this.jf_Remark = jf_Remark;
    }


}
