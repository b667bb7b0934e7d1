/*
 * Holder of one record with fifteen fields, four ints, one double and ten Strings, each behind a
 * plain getter and setter with no checks.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class MukeClass {
    /**
     * classId defaults to 0 until set, so 0 cannot be told apart from an id that was never
     * assigned.
     */
    private int classId;
    private String className;
    private String area;
    private String teacher;
    private String teacherimgurl;
    private String teacherpro;
    /**
     * compsiteScore is a double, so decimals may not be exact: 0.1 + 0.2 gives
     * 0.30000000000000004, so round or format it before showing or comparing.
     */
    private double compsiteScore;
    /**
     * enrollment, browse and collect default to 0 and accept any int, negatives included; none is
     * derived from another field.
     */
    private int enrollment;
    private int browse;
    private int collect;
    private String forPeople;
    private String classInfo;
    private String classObj;
    private String classSpe;
    private String typicalApp;

    public void setClassId(int classId) {
        this.classId = classId;
    }
    public int getClassId() {
        return this.classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }
    public String getClassName() {
        return this.className;
    }

    public void setArea(String area) {
        this.area = area;
    }
    public String getArea() {
        return this.area;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
    public String getTeacher() {
        return this.teacher;
    }

    /**
     * These accessors keep the fields' lowercase spelling, so callers must use getTeacherimgurl
     * and getTeacherpro, not camel-cased names.
     */
    public String getTeacherimgurl() {
        return teacherimgurl;
    }

    public void setTeacherimgurl(String teacherimgurl) {
        this.teacherimgurl = teacherimgurl;
    }

    public String getTeacherpro() {
        return teacherpro;
    }

    public void setTeacherpro(String teacherpro) {
        this.teacherpro = teacherpro;
    }

    public void setCompsiteScore(double compsiteScore) {
        this.compsiteScore = compsiteScore;
    }
    public double getCompsiteScore() {
        return this.compsiteScore;
    }

    public void setEnrollment(int enrollment) {
        this.enrollment = enrollment;
    }
    public int getEnrollment() {
        return this.enrollment;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }
    public int getBrowse() {
        return this.browse;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }
    public int getCollect() {
        return this.collect;
    }

    /**
     * The five text fields from forPeople to typicalApp are stored exactly as given, with no
     * trimming, length limit or null check.
     */
    public void setForPeople(String forPeople) {
        this.forPeople = forPeople;
    }
    public String getForPeople() {
        return this.forPeople;
    }

    public void setClassInfo(String classInfo) {
        this.classInfo = classInfo;
    }
    public String getClassInfo() {
        return this.classInfo;
    }

    public void setClassObj(String classObj) {
        this.classObj = classObj;
    }
    public String getClassObj() {
        return this.classObj;
    }

    public void setClassSpe(String classSpe) {
        this.classSpe = classSpe;
    }
    public String getClassSpe() {
        return this.classSpe;
    }

    public void setTypicalApp(String typicalApp) {
        this.typicalApp = typicalApp;
    }
    public String getTypicalApp() {
        return this.typicalApp;
    }

}
