/*
 * One lucky-wheel win: the winner's name, city, prize name and time, all read-only Strings.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 转盘中奖记录
 */
public class ZPZJList {

    private String realName;
    private String city;
    private String rewardName;
    private String dateTime;

    public String getRealName() {
        return realName;
    }

    public String getCity() {
        return city;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getDateTime() {
        return dateTime;
    }
}
