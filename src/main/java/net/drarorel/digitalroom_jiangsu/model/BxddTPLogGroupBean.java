/*
 * Mutable holder for one group of vote log data: vote name, vote time, book name and status. All
 * are kept as strings and passed through unchanged by their getters and setters.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class BxddTPLogGroupBean {

    private String VoteName;
    /**
     * VoteTime is an unparsed string; nothing here orders or validates it.
     */
    private String VoteTime;
    private String BookName;
    private String Status;
    private List<BxddTPLogChildBean> childBeans;

    public String getVoteName() {
        return VoteName;
    }

    public void setVoteName(String voteName) {
        VoteName = voteName;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getVoteTime() {
        return VoteTime;
    }

    public void setVoteTime(String voteTime) {
        VoteTime = voteTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
