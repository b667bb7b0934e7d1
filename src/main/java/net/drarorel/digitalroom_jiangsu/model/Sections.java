/*
 * One course section: id, name, a sectionTime text and the URL to play it, all read-only Strings.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 慕课 -- 一节课
 */
public class Sections {

    private String sectionId;
    private String sectionName;
    private String sectionTime;
    private String sectionUrl;

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionTime() {
        return sectionTime;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }
}
