/*
 * One invited course: the person's name, the course name and a start date, all as text.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 我邀请的课程
 */
public class ExciteInvClassModel {

    private String name;
    private String courseName;
    private String stateDate;

    public String getName() {
        return name;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getStateDate() {
        return stateDate;
    }
}
