/*
 * Holds ten strings (Remark, ObtainPoint, Category, ID, UserName, DateTime, Score, ScorePart1,
 * ScorePart2 and UseTime), each set and read unchanged. DatiResultRoot carries one of these as
 * modelInfo. Unlike DatiResultQuesBean, this class is not Serializable.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class DatiResultBean {

    private String Remark;
    private String ObtainPoint;
    private String Category;
    private String ID;
    private String UserName;
    private String DateTime;
    /**
     * Score, ScorePart1 and ScorePart2 are separate strings. Nothing here adds the parts or checks
     * that they match Score, and arithmetic needs parsing first, since "8" + "2" joins to "82".
     */
    private String Score;
    private String ScorePart1;
    private String ScorePart2;
    /**
     * UseTime and DateTime are plain text; no unit or format is enforced here.
     */
    private String UseTime;

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
    public String getRemark() {
        return Remark;
    }

    public void setObtainPoint(String ObtainPoint) {
        this.ObtainPoint = ObtainPoint;
    }
    public String getObtainPoint() {
        return ObtainPoint;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }
    public String getCategory() {
        return Category;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
    public String getID() {
        return ID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
    public String getUserName() {
        return UserName;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }
    public String getDateTime() {
        return DateTime;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }
    public String getScore() {
        return Score;
    }

    public void setScorePart1(String ScorePart1) {
        this.ScorePart1 = ScorePart1;
    }
    public String getScorePart1() {
        return ScorePart1;
    }

    public void setScorePart2(String ScorePart2) {
        this.ScorePart2 = ScorePart2;
    }
    public String getScorePart2() {
        return ScorePart2;
    }

    public void setUseTime(String UseTime) {
        this.UseTime = UseTime;
    }
    public String getUseTime() {
        return UseTime;
    }

}
