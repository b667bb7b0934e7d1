/*
 * Wraps a list of WorkLog entries with a total count, a flag and several string fields, all
 * exposed through plain getters and setters.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

public class WorkLogRoot implements Serializable{
    /**
     * Set independently of data, so it need not equal data.size().
     */
    private int totalCount;
    private String roleId;
    private String level;
    private String zoneCode;
    /**
     * The capital letter gives a field-based mapper the key IsAuthority, while the accessors form
     * the bean property isAuthority.
     */
    private String IsAuthority;
    private String reason;
    private int flag;
    /**
     * setData keeps the caller's list and getData returns that same list, so edits on either side
     * are shared. Java serialization of the root succeeds only if the list implementation is
     * itself serializable.
     */
    private List<WorkLog> data;
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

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

    public void setData(List<WorkLog> data) {
        this.data = data;
    }

    public List<WorkLog> getData() {
        return data;
    }
}
