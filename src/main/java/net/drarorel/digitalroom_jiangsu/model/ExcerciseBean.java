/*
 * Carries one exercise question as 27 string fields: the question text, up to six answer options,
 * the correct answer and its explanation, score and difficulty, category flags, and the names of
 * the submitter and approver. Each field has a plain getter and setter with no validation,
 * conversion or cross-field check. Every value, including flags, scores and times, therefore stays
 * text, and an unset field reads back as null. Matching CorrectAnswer against the option fields is
 * left to the code that uses the bean.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ExcerciseBean {
    /**
     * Answer1 to Answer6 are a fixed set of six option slots. A question with fewer options leaves
     * the rest null, and one with more than six cannot be held without adding fields and
     * accessors.
     */
    private String Answer1;
    private String Answer2;
    private String Answer3;
    private String Answer4;
    private String Answer5;
    private String Answer6;
    private String AnswerParsing;
    private String ApprovalRealName;
    private String ApprovalUserName;
    private String CodeBank;
    private String CommonTopicCategory;
    private String CorrectAnswer;
    private String DifficultyLevel;
    private String ID;
    private String Industry;
    /**
     * IsAdditional, IsEffective and IsSpecialTopic are strings rather than booleans, so a caller
     * tests them by string comparison. A null must be handled before equals is called on them.
     */
    private String IsAdditional;
    private String IsEffective;
    private String IsSpecialTopic;
    private String Kind;
    private String Question;
    private String Region;
    /**
     * Score is text, so arithmetic needs parsing first; for example Integer.parseInt("5") gives 5,
     * while a null or blank value makes it throw.
     */
    private String Score;
    private String SpecialTopicCategory;
    private String SubmitRealName;
    private String Time;
    private String Type;
    private String UserName;
    /**
     * The no-argument constructor leaves every field null; values arrive only through the setters.
     */
    public ExcerciseBean() {
    }

    /**
     * Each setter's parameter has the same name as its field, so the this qualifier is what makes
     * the assignment reach the field. Without it the parameter would be assigned to itself and the
     * field would stay null.
     */
    public void setUserName(String UserName)
    {
        this.UserName=UserName;
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setApprovalUserName(String ApprovalUserName)
    {
        this.ApprovalUserName=ApprovalUserName;
    }

    public String getApprovalUserName()
    {
        return ApprovalUserName;
    }

    public void setSubmitRealName(String SubmitRealName)
    {
        this.SubmitRealName=SubmitRealName;
    }

    public String getSubmitRealName()
    {
        return SubmitRealName;
    }

    public void setApprovalRealName(String ApprovalRealName)
    {
        this.ApprovalRealName=ApprovalRealName;
    }

    public String getApprovalRealName()
    {
        return ApprovalRealName;
    }

    public void setCodeBank(String CodeBank)
    {
        this.CodeBank=CodeBank;
    }

    public String getCodeBank()
    {
        return CodeBank;
    }


    public void setID(String ID)
    {
        this.ID=ID;
    }

    public String getID()
    {
        return ID;
    }


    public void setQuestion(String Question)
    {
        this.Question=Question;
    }

    public String getQuestion()
    {
        return Question;
    }


    public void setAnswer1(String Answer1)
    {
        this.Answer1=Answer1;
    }

    public String getAnswer1()
    {
        return Answer1;
    }


    public void setAnswer2(String Answer2)
    {
        this.Answer2=Answer2;
    }

    public String getAnswer2()
    {
        return Answer2;
    }


    public void setAnswer3(String Answer3)
    {
        this.Answer3=Answer3;
    }

    public String getAnswer3()
    {
        return Answer3;
    }


    public void setAnswer4(String Answer4)
    {
        this.Answer4=Answer4;
    }

    public String getAnswer4()
    {
        return Answer4;
    }


    public void setAnswer5(String Answer5)
    {
        this.Answer5=Answer5;
    }

    public String getAnswer5()
    {
        return Answer5;
    }


    public void setAnswer6(String Answer6)
    {
        this.Answer6=Answer6;
    }

    public String getAnswer6()
    {
        return Answer6;
    }


    public void setIsSpecialTopic(String IsSpecialTopic)
    {
        this.IsSpecialTopic=IsSpecialTopic;
    }

    public String getIsSpecialTopic()
    {
        return IsSpecialTopic;
    }


    public void setSpecialTopicCategory(String SpecialTopicCategory)
    {
        this.SpecialTopicCategory=SpecialTopicCategory;
    }

    public String getSpecialTopicCategory()
    {
        return SpecialTopicCategory;
    }


    public void setCommonTopicCategory(String CommonTopicCategory)
    {
        this.CommonTopicCategory=CommonTopicCategory;
    }

    public String getCommonTopicCategory()
    {
        return CommonTopicCategory;
    }


    public void setIsAdditional(String IsAdditional)
    {
        this.IsAdditional=IsAdditional;
    }

    public String getIsAdditional()
    {
        return IsAdditional;
    }


    public void setDifficultyLevel(String DifficultyLevel)
    {
        this.DifficultyLevel=DifficultyLevel;
    }

    public String getDifficultyLevel()
    {
        return DifficultyLevel;
    }


    public void setType(String Type)
    {
        this.Type=Type;
    }

    public String getType()
    {
        return Type;
    }


    public void setRegion(String Region)
    {
        this.Region=Region;
    }

    public String getRegion()
    {
        return Region;
    }


    public void setKind(String Kind)
    {
        this.Kind=Kind;
    }

    public String getKind()
    {
        return Kind;
    }


    public void setIndustry(String Industry)
    {
        this.Industry=Industry;
    }

    public String getIndustry()
    {
        return Industry;
    }


    public void setCorrectAnswer(String CorrectAnswer)
    {
        this.CorrectAnswer=CorrectAnswer;
    }

    public String getCorrectAnswer()
    {
        return CorrectAnswer;
    }


    public void setScore(String Score)
    {
        this.Score=Score;
    }

    public String getScore()
    {
        return Score;
    }


    public void setAnswerParsing(String AnswerParsing)
    {
        this.AnswerParsing=AnswerParsing;
    }

    public String getAnswerParsing()
    {
        return AnswerParsing;
    }


    public void setIsEffective(String IsEffective)
    {
        this.IsEffective=IsEffective;
    }

    public String getIsEffective()
    {
        return IsEffective;
    }


    /**
     * Time is kept as text with no format enforced, so sorting or comparing times needs parsing by
     * the caller.
     */
    public void setTime(String Time)
    {
        this.Time=Time;
    }

    public String getTime()
    {
        return Time;
    }
}
