/*
 * Serializable forum post carrying server fields plus one local flag. Most fields are read-only;
 * id, dianZan and selected have setters, so a list can update a post's like count or selection in
 * place without reloading it.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛帖子，status：0待审核，1已通过，2未通过
 */
public class Post implements Serializable {

    private int id;
    private String title;
    private String content;
    private String realName;
    private String publishDate;
    /**
     * imgUrl is a list of image addresses and is null when the post was loaded without one.
     */
    private List<String> imgUrl;
    /**
     * isImage, isCollect and status are int codes rather than booleans; status uses the 0, 1, 2
     * meanings given above.
     */
    private int isImage;
    private int dianZan;
    private int replayCount;
    private int browseCount;
    private int isCollect;
    private int status;
    private int replyId;
    private String replyDate;
    private String questionUrl;
    private boolean selected;//列表中是否选中，不来自接口

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRealName() {
        return realName;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int getIsImage() {
        return isImage;
    }

    public int getDianZan() {
        return dianZan;
    }

    /**
     * Lets a screen change the like count locally, for example from 4 to 5 after a like, without
     * touching any other field.
     */
    public void setDianZan(int dianZan) {
        this.dianZan = dianZan;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getStatus() {
        return status;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
