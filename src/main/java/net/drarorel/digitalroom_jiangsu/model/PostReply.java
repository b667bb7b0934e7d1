/*
 * Holds one reply with int values replyId, replyFollowCount, replyDianZan, replyIsImage and
 * questionId, and String values for the replier's name, replyZhiCheng, publish date, content, URL
 * and questionTitle. Every field has a plain getter and setter, so the object ties a reply to a
 * question only through the questionId and questionTitle it is given.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so changing any field changes the derived id
 * and breaks reading older serialized copies.
 */
public class PostReply implements Serializable {
    /**
     * These ints start at 0, and replyIsImage is an int rather than a boolean, so any value is
     * accepted without a range check.
     */
    private int replyId,replyFollowCount,replyDianZan,replyIsImage,questionId;
    private String replyRealName,replyZhiCheng,replyPublishDate,replyContent,replyUrl,questionTitle;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public String getReplyRealName() {
        return replyRealName;
    }

    public void setReplyRealName(String replyRealName) {
        this.replyRealName = replyRealName;
    }

    public String getReplyZhiCheng() {
        return replyZhiCheng;
    }

    public void setReplyZhiCheng(String replyZhiCheng) {
        this.replyZhiCheng = replyZhiCheng;
    }

    public String getReplyPublishDate() {
        return replyPublishDate;
    }

    public void setReplyPublishDate(String replyPublishDate) {
        this.replyPublishDate = replyPublishDate;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyUrl() {
        return replyUrl;
    }

    public void setReplyUrl(String replyUrl) {
        this.replyUrl = replyUrl;
    }

    public int getReplyDianZan() {
        return replyDianZan;
    }

    public void setReplyDianZan(int replyDianZan) {
        this.replyDianZan = replyDianZan;
    }

    public int getReplyFollowCount() {
        return replyFollowCount;
    }

    public void setReplyFollowCount(int replyFollowCount) {
        this.replyFollowCount = replyFollowCount;
    }

    public int getReplyIsImage() {
        return replyIsImage;
    }

    public void setReplyIsImage(int replyIsImage) {
        this.replyIsImage = replyIsImage;
    }
}
