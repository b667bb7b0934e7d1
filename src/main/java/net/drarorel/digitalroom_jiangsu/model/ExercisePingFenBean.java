/*
 * Score entry tied to an activity through ActId, carrying the score, an edit time, user and real
 * names and an image reference. The no-argument constructor sets nothing, so the int fields start
 * at 0 and the strings at null until their setters run.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ExercisePingFenBean {
    private int Id;
    private int ActId;
    /**
     * Score is stored as text while ActId is an int, so numeric work on the score needs parsing
     * first.
     */
    private String Score;
    private String EditTime;
    private String UserName;
    private String RealName;
    private String Img;
    public ExercisePingFenBean() {
    }
    public void setId(int Id)
    {
        this.Id=Id;
    }

    public int getId()
    {
        return Id;
    }


    public void setActId(int ActId)
    {
        this.ActId=ActId;
    }

    public int getActId()
    {
        return ActId;
    }


    public void setScore(String Score)
    {
        this.Score=Score;
    }

    public String getScore()
    {
        return Score;
    }


    public void setEditTime(String EditTime)
    {
        this.EditTime=EditTime;
    }

    public String getEditTime()
    {
        return EditTime;
    }


    public void setUserName(String UserName)
    {
        this.UserName=UserName;
    }

    public String getUserName()
    {
        return UserName;
    }


    public void setRealName(String RealName)
    {
        this.RealName=RealName;
    }

    public String getRealName()
    {
        return RealName;
    }


    public void setImg(String Img)
    {
        this.Img=Img;
    }

    public String getImg()
    {
        return Img;
    }


}
