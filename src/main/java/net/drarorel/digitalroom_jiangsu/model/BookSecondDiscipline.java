/*
 * Middle level of the discipline tree: it sits in a BookFirstDiscipline's child list and keeps its
 * own list of BookThirdDiscipline entries, with the same id, name, code, hot-spot and answers
 * fields. Accessors pass values through unchanged.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class BookSecondDiscipline {

    private int id;
    private String name;
    private String code;
    private String classCode;
    /**
     * Nothing here checks parentCode against the code of the BookFirstDiscipline that holds this
     * node.
     */
    private String parentCode;
    private String hotSpot;
    private String answers;
    /**
     * Null until set; setChildCode keeps the passed list itself rather than a copy, so outside
     * edits to that list show up here.
     */
    private List<BookThirdDiscipline> childCode;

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

    public void setChildCode(List<BookThirdDiscipline> childCode) {
        this.childCode = childCode;
    }

    public List<BookThirdDiscipline> getChildCode() {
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
