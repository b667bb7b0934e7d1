/*
 * One book in a vote list. Its fields are named with capitals as they stand, so mapping by field
 * name, as Gson does by default, needs JSON keys with the same spelling. VoteNum is the only field
 * with a setter, so the vote count is the one value that can change here after loading.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 百姓点单 -- 投票图书
 */
public class BxddTpBean implements Serializable {

    private String Id;
    private String VoteId;
    private String Name;
    private String Author;
    private String Press;
    private String ISBN;
    private String Introduction;
    private String Cover;
    /**
     * Kept as a string, so arithmetic on the vote count needs parsing first.
     */
    private String VoteNum;

    public String getId() {
        return Id;
    }

    public String getVoteId() {
        return VoteId;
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

    public String getCover() {
        return Cover;
    }

    public String getVoteNum() {
        return VoteNum;
    }

    public void setVoteNum(String VoteNum) {
        this.VoteNum = VoteNum;
    }
}
