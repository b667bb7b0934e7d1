/*
 * Holds one follow entry: an int followId plus followRealName, followDate and followContent as
 * Strings, each with a plain getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * Unlike PostReply this class does not implement Serializable, so its instances cannot go through
 * Java object serialization.
 */
public class PostReplyComment {
    private int followId;
    private String followRealName,followDate,followContent;

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public String getFollowRealName() {
        return followRealName;
    }

    public void setFollowRealName(String followRealName) {
        this.followRealName = followRealName;
    }

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public String getFollowContent() {
        return followContent;
    }

    public void setFollowContent(String followContent) {
        this.followContent = followContent;
    }
}
