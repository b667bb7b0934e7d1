/*
 * Plain mutable record for one section, holding its name, id, score and done flag as strings that
 * are returned exactly as set and stay null until assigned.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class MukeTasksSectionBean {

    private String sectionName;
    private String sectionId;
    /**
     * Score and done flag are strings, so a caller comparing or summing them must parse them
     * itself; a null or non-numeric value passes through unchanged.
     */
    private String sectionScore;
    private String sectionHasDone;

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionScore() {
        return sectionScore;
    }

    public void setSectionScore(String sectionScore) {
        this.sectionScore = sectionScore;
    }

    public String getSectionHasDone() {
        return sectionHasDone;
    }

    public void setSectionHasDone(String sectionHasDone) {
        this.sectionHasDone = sectionHasDone;
    }
}
