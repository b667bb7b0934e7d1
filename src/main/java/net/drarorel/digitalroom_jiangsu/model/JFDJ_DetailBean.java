/*
 * Holds one user's point tally as fifteen String fields, one per key in the sample block, each
 * with a plain getter and setter. Every value, counts and totals included, is text, and the sample
 * shows both whole numbers and a decimal such as "2.0" for jf_1008, so callers should parse with a
 * type that accepts a fraction. No method here adds up the parts or derives the remaining balance;
 * that is left to whoever reads the fields.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 功能描述：积分兑奖-->积分明细
 */
public class JFDJ_DetailBean {


    /*"jf_UserID": "00000000-0000-0000-0000-000000000000",
                "jf_TotalScore": "15",
                "jf_1000": "12",
                "jf_1002": "0",
                "jf_1003": "0",
                "jf_1004": "0",
                "jf_1005": "0",
                "jf_1001": "0",
                "jf_1007": "0",
                "jf_1006": "1",
                "jf_1008": "2.0",
                "jf_1009": "0",
                "jf_1101": "0",
                "jf_1102": "0",
                "AddTime": "2016/5/25 20:01:16"*/
    private String AddTime;     //日期
    /**
     * AddTime above keeps the sample's slash-separated date and time as a raw String; nothing here
     * parses it, so callers that sort or compare dates must convert it first.
     */
    private String jf_UserID;   //用户ID
    private String jf_1001;     //注册加积分
    private String jf_1002;     //获得资源点赞数
    private String jf_1003;     //登录社区
    private String jf_1004;     //每天累计在线1小时
    private String jf_1005;     //在线学习一集课程
    private String jf_1008;     //累计在线每小时加积分
    private String jf_1007;     //获取下载数量
    private String jf_1006;     //是否登录APP
    private String jf_1009;     //原创获点赞数
    private String jf_1101;     //量化考核添加积分
    private String jf_1102;     //扣除或加除积分
    private String jf_1000;     //获取总积分
    /**
     * The balance in the note below is jf_1000 minus jf_TotalScore; both are Strings, so a caller
     * parses each first, e.g. "20" and "15" give 20 − 15 = 5, and must guard against null or empty
     * values, which make the parse fail.
     */
    private String jf_TotalScore;   //已兑换积分
    //剩余积分 = 获得积分 - 已兑换积分

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getJf_UserID() {
        return jf_UserID;
    }

    public void setJf_UserID(String jf_UserID) {
        this.jf_UserID = jf_UserID;
    }

    public String getJf_1001() {
        return jf_1001;
    }

    public void setJf_1001(String jf_1001) {
        this.jf_1001 = jf_1001;
    }

    public String getJf_1002() {
        return jf_1002;
    }

    public void setJf_1002(String jf_1002) {
        this.jf_1002 = jf_1002;
    }

    public String getJf_1003() {
        return jf_1003;
    }

    public void setJf_1003(String jf_1003) {
        this.jf_1003 = jf_1003;
    }

    public String getJf_1004() {
        return jf_1004;
    }

    public void setJf_1004(String jf_1004) {
        this.jf_1004 = jf_1004;
    }

    public String getJf_1005() {
        return jf_1005;
    }

    public void setJf_1005(String jf_1005) {
        this.jf_1005 = jf_1005;
    }

    public String getJf_1008() {
        return jf_1008;
    }

    public void setJf_1008(String jf_1008) {
        this.jf_1008 = jf_1008;
    }

    public String getJf_1007() {
        return jf_1007;
    }

    public void setJf_1007(String jf_1007) {
        this.jf_1007 = jf_1007;
    }

    public String getJf_1006() {
        return jf_1006;
    }

    public void setJf_1006(String jf_1006) {
        this.jf_1006 = jf_1006;
    }

    public String getJf_1009() {
        return jf_1009;
    }

    public void setJf_1009(String jf_1009) {
        this.jf_1009 = jf_1009;
    }

    public String getJf_1101() {
        return jf_1101;
    }

    public void setJf_1101(String jf_1101) {
        this.jf_1101 = jf_1101;
    }

    public String getJf_1102() {
        return jf_1102;
    }

    public void setJf_1102(String jf_1102) {
        this.jf_1102 = jf_1102;
    }

    public String getJf_1000() {
        return jf_1000;
    }

    public void setJf_1000(String jf_1000) {
        this.jf_1000 = jf_1000;
    }

    public String getJf_TotalScore() {
        return jf_TotalScore;
    }

    public void setJf_TotalScore(String jf_TotalScore) {
        this.jf_TotalScore = jf_TotalScore;
    }
}
