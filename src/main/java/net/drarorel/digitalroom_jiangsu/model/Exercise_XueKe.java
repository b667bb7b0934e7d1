/*
 * A subject for exercises: an ID and a name, both settable, with the field names capitalized as
 * they stand.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 答题 -- 学科
 */
public class Exercise_XueKe {

    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
