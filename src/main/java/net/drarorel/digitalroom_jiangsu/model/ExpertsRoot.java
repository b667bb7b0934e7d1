/*
 * Serializable wrapper around a list of ExpertHeBei entries, alongside an int flag, a reason
 * string, a total count, role, level and zone strings, and an authority marker. Every field is
 * independent. totalCount is set separately from data and is not tied to data.size(), so
 * totalCount 150 can sit beside a data list of 20.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

public class ExpertsRoot implements Serializable{
    private int flag;

    private String reason;

    private int totalCount;

    /**
     * data stays null if setData is never called, so callers should check it before iterating.
     */
    private List<ExpertHeBei> data;

    private String IsAuthority;//是否有权限编辑
    private String roleId;
    private String level;
    private String zoneCode;

    public ExpertsRoot() {
    }


    public void setFlag(int flag)
    {
        this.flag=flag;
    }

    public int getFlag()
    {
        return flag;
    }


    public void setReason(String reason)
    {
        this.reason=reason;
    }

    public String getReason()
    {
        return reason;
    }


    public void setTotalCount(int totalCount)
    {
        this.totalCount=totalCount;
    }

    public int getTotalCount()
    {
        return totalCount;
    }


    public void setData(List<ExpertHeBei> data)
    {
        this.data=data;
    }

    public List<ExpertHeBei> getData()
    {
        return data;
    }

    public void setIsAuthority(String Authority)
    {
        this.IsAuthority=Authority;
    }

    public String getIsAuthority()
    {
        return IsAuthority;
    }

    public void setRoleId(String roleId)
    {
        this.roleId=roleId;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public void setLevel(String level)
    {
        this.level=level;
    }

    public String getLevel()
    {
        return level;
    }

    public void setZoneCode(String zoneCode)
    {
        this.zoneCode=zoneCode;
    }

    public String getZoneCode()
    {
        return zoneCode;
    }
}
