/*
 * Carries one catalog column: an int id, a name and a sub-column value, filled and read through
 * plain setters and getters.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 时事咨询模块目录的封装
 */
public class InfoReCatalog {

    /**
     * ClassId : 栏目Id
     * ClassName : 栏目名称
     * SubClass : 子栏目
     */

    private int ClassId;
    private String ClassName;
    /**
     * SubClass is a single String rather than a list, so this class keeps no child entries of its
     * own.
     */
    private String SubClass;

    public void setClassId(int ClassId) {
        this.ClassId = ClassId;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public void setSubClass(String SubClass) {
        this.SubClass = SubClass;
    }

    public int getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getSubClass() {
        return SubClass;
    }

}
