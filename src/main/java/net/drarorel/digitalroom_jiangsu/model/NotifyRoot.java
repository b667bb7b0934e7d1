/*
 * Container for a page of notices: an int flag and totalCount, strings for authority, reason,
 * role, level and zone code, and the list of Notify items.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * Unlike Notify, this class does not implement Serializable, so it cannot be written with Java
 * serialization even though its items can.
 */
public class NotifyRoot {

    private int flag;
    private String IsAuthority;
    private String reason;
    /**
     * totalCount is stored separately from data and is never computed from the list size, so a
     * list of 10 items with totalCount 37 keeps both values.
     */
    private int totalCount;
    private String roleId;
    private String level;
    private String zoneCode;
    private List<Notify> data;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setIsAuthority(String IsAuthority) {
        this.IsAuthority = IsAuthority;
    }

    public String getIsAuthority() {
        return IsAuthority;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setData(List<Notify> data) {
        this.data = data;
    }

    public List<Notify> getData() {
        return data;
    }

}
