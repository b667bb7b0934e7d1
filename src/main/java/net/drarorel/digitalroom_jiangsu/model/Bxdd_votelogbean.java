/*
 * Groups a VoteName and a Status string with a list of Bxdd_votedetailBean entries. Serializing it
 * writes the list too, which works only when the list implementation is itself serializable, as
 * ArrayList is.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

public class Bxdd_votelogbean implements Serializable {


    private String VoteName;
    private List<Bxdd_votedetailBean> VoteDetail;
    private String Status;

    public void setVoteName(String VoteName) {
        this.VoteName = VoteName;
    }
    public String getVoteName() {
        return VoteName;
    }

    public void setVoteDetail(List<Bxdd_votedetailBean> VoteDetail) {
        this.VoteDetail = VoteDetail;
    }
    public List<Bxdd_votedetailBean> getVoteDetail() {
        return VoteDetail;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * The parameter is lower-case, so the bare Status on the left names the field.
     */
    public void setStatus(String status) {
        Status = status;
    }
}
