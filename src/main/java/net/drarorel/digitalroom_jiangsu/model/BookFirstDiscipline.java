/*
 * Top level of a three-level discipline tree. Each node carries an id, a name, codes, hot-spot and
 * answers strings, and a list of BookSecondDiscipline children, which in turn hold
 * BookThirdDiscipline leaves. Accessors store and return fields unchanged.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class BookFirstDiscipline {

    private int id;
    private String name;
    private String code;
    private String classCode;
    /**
     * parentCode is stored as given; nothing here checks that it matches another node's code.
     */
    private String parentCode;
    private String hotSpot;
    private String answers;
    /**
     * Null until set; the getter returns the stored list itself, so adding or removing through it
     * changes this node's children.
     */
    private List<BookSecondDiscipline> childCode;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setChildCode(List<BookSecondDiscipline> childCode) {
        this.childCode = childCode;
    }

    public List<BookSecondDiscipline> getChildCode() {
        return childCode;
    }

    public void setHotSpot(String hotSpot) {
        this.hotSpot = hotSpot;
    }

    public String getHotSpot() {
        return hotSpot;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAnswers() {
        return answers;
    }

}
