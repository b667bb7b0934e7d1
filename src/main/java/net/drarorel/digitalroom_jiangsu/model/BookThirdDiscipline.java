/*
 * Leaf level of the discipline tree, held in a BookSecondDiscipline's list. It has the same id,
 * name, code, hot-spot and answers fields, but childCode is a single String here rather than a
 * list, so no further nodes hang below it.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class BookThirdDiscipline {

    private int id;
    private String name;
    private String code;
    private String classCode;
    /**
     * parentCode is not checked against the code of the BookSecondDiscipline that holds this
     * entry.
     */
    private String parentCode;
    /**
     * A plain string; nothing here links it to any other node.
     */
    private String childCode;
    private String hotSpot;
    private String answers;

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

    public void setChildCode(String childCode) {
        this.childCode = childCode;
    }

    public String getChildCode() {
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
