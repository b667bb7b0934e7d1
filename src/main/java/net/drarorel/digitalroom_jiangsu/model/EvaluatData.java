/*
 * Holds one evaluation entry as four independent strings: its content, its time, the evaluator's
 * name and a URL tied to the evaluator. Values are stored exactly as set, with no parsing or
 * checks, so the time stays text and any field left unset reads back as null.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class EvaluatData {
    private String evaluateContent;
    private String evaluateTime;
    private String evaluatorName;
    private String evaluatorUrl;


    public EvaluatData() {
    }


    public void setEvaluatorName(String name)
    {
        this.evaluatorName=name;
    }

    public String getEvaluatorName()
    {
        return evaluatorName;
    }

    public void setEvaluateTime(String time)
    {
        this.evaluateTime=time;
    }

    public String getEvaluateTime()
    {
        return evaluateTime;
    }

    public void setEvaluateContent(String content)
    {
        this.evaluateContent=content;
    }

    public String getEvaluateContent()
    {
        return evaluateContent;
    }

    public void setEvaluatorUrl(String Url)
    {
        this.evaluatorUrl=Url;
    }

    public String getEvaluatorUrl()
    {
        return evaluatorUrl;
    }
}
