/*
 * Serializable holder of nine string fields about a class standard, credits, durations, learning
 * state and posting state; each setter overwrites one field and each getter returns it unchanged,
 * with no conversion between fields.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and previously serialized instances no longer deserialize.
 */
public class MukeXuefenBean implements Serializable{

    private String classStandard;
    private String myclassCredit;
    private String myTimeCredit;
    /**
     * Durations and credits are held as text, so any arithmetic, such as comparing learnDuration
     * with classDuration, needs parsing by the caller; nothing here keeps them consistent.
     */
    private String classDuration;
    private String learnDuration;
    private String learnStatus;
    private String isReStudy;
    private String postStatus;
    private String postTime;

    public void setClassStandard(String classStandard) {
        this.classStandard = classStandard;
    }

    public String getClassStandard() {
        return classStandard;
    }

    public void setMyclassCredit(String myclassCredit) {
        this.myclassCredit = myclassCredit;
    }

    public String getMyclassCredit() {
        return myclassCredit;
    }

    public void setMyTimeCredit(String myTimeCredit) {
        this.myTimeCredit = myTimeCredit;
    }

    public String getMyTimeCredit() {
        return myTimeCredit;
    }

    public void setClassDuration(String classDuration) {
        this.classDuration = classDuration;
    }

    public String getClassDuration() {
        return classDuration;
    }

    public void setLearnDuration(String learnDuration) {
        this.learnDuration = learnDuration;
    }

    public String getLearnDuration() {
        return learnDuration;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setIsReStudy(String isReStudy) {
        this.isReStudy = isReStudy;
    }

    public String getIsReStudy() {
        return isReStudy;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getPostTime() {
        return postTime;
    }

}
