/*
 * Wraps a list of Zhidaojilu records with a total count, a flag and string fields, each behind a
 * plain getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

public class ZhidaojiluRoot implements Serializable{

    /**
     * Set on its own, so it need not match data.size().
     */
    private int totalCount;
    private String roleId;
    private String level;
    private String zoneCode;
    /**
     * The capital letter makes a field-based mapper use the key IsAuthority, while the accessors
     * form the bean property isAuthority.
     */
    private String IsAuthority;
    private String reason;
    private int flag;
    /**
     * setData keeps the caller's list reference and getData returns it, so changes are shared.
     * Serializing the root needs a serializable list implementation.
     */
    private List<Zhidaojilu> data;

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

    public void setData(List<Zhidaojilu> data) {
        this.data = data;
    }

    public List<Zhidaojilu> getData() {
        return data;
    }
}
