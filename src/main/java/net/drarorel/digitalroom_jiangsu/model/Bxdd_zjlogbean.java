/*
 * One book the user recommended, with the reason, the time and the status as text. No setters
 * exist, so the fields can be filled only by field-level mapping such as Gson; otherwise they stay
 * null.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 百姓点单 -- 我的自荐记录
 */
public class Bxdd_zjlogbean implements Serializable {

    private String Id;
    private String Name;
    private String Author;
    private String Press;
    private String ISBN;
    private String Introduction;
    private String RecommendReason;
    /**
     * The time arrives as text and is never parsed here.
     */
    private String RecommendTimeStr;
    private String StatusName;
    private String Cover;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getAuthor() {
        return Author;
    }

    public String getPress() {
        return Press;
    }

    public String getISBN() {
        return ISBN;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public String getRecommendReason() {
        return RecommendReason;
    }

    public String getRecommendTimeStr() {
        return RecommendTimeStr;
    }

    public String getStatusName() {
        return StatusName;
    }

    public String getCover() {
        return Cover;
    }
}
