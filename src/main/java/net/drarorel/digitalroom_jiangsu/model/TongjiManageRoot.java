/*
 * Holds a result made of several strings, two ints, a list of ZoneStaListData and one
 * ZoneStaModelDate, with plain accessors and no logic. The list and the object are stored and
 * returned by reference and are null until set.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class TongjiManageRoot {

    /**
     * IsAuthority is a string, so any text is accepted. It starts with a capital, so the field
     * name differs in case from the isAuthority property implied by getIsAuthority.
     */
    private String IsAuthority;
    private String reason;
    /**
     * totalCount is set on its own and is not derived from zoneStaListData, so it can differ from
     * that list's size.
     */
    private int totalCount;
    private String roleId;
    private String level;
    private String zoneCode;
    private List<ZoneStaListData> zoneStaListData;
    private ZoneStaModelDate zoneStaModelDate;
    /**
     * flag starts at 0 and accepts any int; no set of allowed values is checked here.
     */
    private int flag;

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

    public void setZoneStaListData(List<ZoneStaListData> zoneStaListData) {
        this.zoneStaListData = zoneStaListData;
    }

    public List<ZoneStaListData> getZoneStaListData() {
        return zoneStaListData;
    }

    public void setZoneStaModelDate(ZoneStaModelDate zoneStaModelDate) {
        this.zoneStaModelDate = zoneStaModelDate;
    }

    public ZoneStaModelDate getZoneStaModelDate() {
        return zoneStaModelDate;
    }

}
