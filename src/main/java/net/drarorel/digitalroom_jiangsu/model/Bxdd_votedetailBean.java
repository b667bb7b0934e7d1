/*
 * Holds three strings, VoteName, BookName and VoteTime, unchanged; it is Serializable, which lets
 * a Bxdd_votelogbean carry a list of these through Java serialization, and VoteTime stays text
 * rather than a parsed date.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class Bxdd_votedetailBean  implements Serializable{

    private String VoteName;
    private String BookName;
    private String VoteTime;

    public void setVoteName(String VoteName) {
        this.VoteName = VoteName;
    }
    public String getVoteName() {
        return VoteName;
    }

    public void setBookName(String BookName) {
        this.BookName = BookName;
    }
    public String getBookName() {
        return BookName;
    }

    public void setVoteTime(String VoteTime) {
        this.VoteTime = VoteTime;
    }
    public String getVoteTime() {
        return VoteTime;
    }
}
