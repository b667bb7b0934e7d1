/*
 * Wraps a list of CeChanTongji records in data, together with an int flag, a reason string, an int
 * totalCount and the strings roleId, level, zoneCode and IsAuthority. Unlike its elements, it is
 * not Serializable, so it cannot be written whole with Java object serialization.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class CeChanTongjiRoot {

    private int flag;
    private String reason;
    /**
     * totalCount is set on its own and is not tied to data.size(); it reads 0 until set, while
     * data reads null.
     */
    private int totalCount;
    private String roleId;
    private String level;
    private String zoneCode;
    private String IsAuthority;

    private List<CeChanTongji> data;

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

    public void setData(List<CeChanTongji> data) {
        this.data = data;
    }
    public List<CeChanTongji> getData() {
        return data;
    }

}
