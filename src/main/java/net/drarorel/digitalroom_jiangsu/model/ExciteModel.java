/*
 * Serializable description of one activity: an int id plus strings for title, page and activity
 * images, begin and end times, link and share URLs, times, type and a sum value. Each field is set
 * and read only through its own accessor pair. Nothing here derives one field from another or
 * checks them against each other.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class ExciteModel implements Serializable {

    /**
     * id is a primitive int, so an activity whose id was never set reads back as 0 rather than
     * null.
     */
    private int id;
    private String activityTitle;
    private String pageImage;
    /**
     * beginTime and endTime are held as text, so nothing here checks that the begin precedes the
     * end. Comparing them as strings orders them correctly only when both use the same fixed-width
     * format.
     */
    private String beginTime;

    private String endTime;
    private String activityImage;
    private String linkUrl;
    private String shareUrl;

    private String activityTimes;

    private String activityType;

    /**
     * activityTimes and sumActivity are strings, so any arithmetic on them needs parsing first.
     */
    private String sumActivity;

    public void setId(int id)
    {
        this.id=id;
    }

    public int getId()
    {
        return id;
    }

    public void setActivityTitle(String title)
    {
        this.activityTitle=title;
    }

    public String getActivityTitle()
    {
        return activityTitle;
    }

    public void setPageImage(String pageimage)
    {
        this.pageImage=pageimage;
    }

    public String getPageImage()
    {
        return pageImage;
    }

    public void setActivityTimes(String times)
    {
        this.activityTimes=times;
    }

    public String getActivityTimes()
    {
        return activityTimes;
    }

    public void setBeginTime(String begin)
    {
        this.beginTime=begin;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public void setEndTime(String end)
    {
        this.endTime=end;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setActivityImage(String activeimage)
    {
        this.activityImage=activeimage;
    }

    public String getActivityImage()
    {
        return activityImage;
    }

    public void setLinkUrl(String linkurl)
    {
        this.linkUrl=linkurl;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public void setShareUrl(String shareurl)
    {
        this.shareUrl=shareurl;
    }

    public String getShareUrl()
    {
        return shareUrl;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSumActivity() {
        return sumActivity;
    }

    public void setSumActivity(String sumActivity) {
        this.sumActivity = sumActivity;
    }
}
