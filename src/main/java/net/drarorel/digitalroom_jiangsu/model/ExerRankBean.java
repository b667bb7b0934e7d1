/*
 * One row of an exercise ranking: user name, real name, image URL, rank and answer count, all held
 * as strings with plain accessors.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ExerRankBean {
    /**
     * answerNum and rankNum are strings, so sorting by them directly is lexical and places "10"
     * before "9"; parse them to numbers before ordering.
     */
    private String answerNum;
    private String imageUrl;
    private String rankNum;
    private String realName;
    private String userName;

    public ExerRankBean() {
    }

    public void setUserName(String userName)
    {
        this.userName=userName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAnswerNum(String answerNum)
    {this.answerNum=answerNum;}

    public String getAnswerNum()
    {
        return answerNum;
    }

    public void setRankNum(String rankNum)
    {
        this.rankNum=rankNum;
    }

    public String getRankNum()
    {
        return rankNum;
    }

    public void setRealName(String realName)
    {
        this.realName=realName;
    }

    public String getRealName()
    {
        return realName;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl=imageUrl;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

}
