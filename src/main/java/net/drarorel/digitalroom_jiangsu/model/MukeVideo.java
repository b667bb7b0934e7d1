/*
 * Serializable, read-only list item for one course: its id, name, image, area and teacher, view
 * and collect counts, a price and a purchased flag.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 慕课 -- 课程列表项
 */
public class MukeVideo implements Serializable {

    private int classId;
    private String className;
    private String imgUrl;
    private String area;
    private String teacher;
    private int browse;
    private int collect;
    /**
     * price is a double, so a value such as 0.1 is not stored exactly; format it before display.
     */
    private double price;
    /**
     * isBuy is a primitive boolean, so it reads false when the field was never filled.
     */
    private boolean isBuy;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getArea() {
        return area;
    }

    public String getTeacher() {
        return teacher;
    }

    public int getBrowse() {
        return browse;
    }

    public int getCollect() {
        return collect;
    }

    public double getPrice() {
        return price;
    }

    public boolean getIsBuy() {
        return isBuy;
    }
}
