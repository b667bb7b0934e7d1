/*
 * Holds one result: an int flag, five strings, a list of PersonStaListData and a single
 * PersonStaModelDate, each behind a plain getter and setter that store and return values with no
 * checks or conversion.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class TongjiRoot {
    private int flag;
    /**
     * The capital letter makes a mapper that reads fields use the key IsAuthority, while the
     * accessor pair forms the bean property isAuthority, so renaming either side can change which
     * key matches.
     */
    private String IsAuthority;
    private String reason;
    private String roleId;
    private String level;
    private String zoneCode;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so changes made through either are shared; a null list stays null.
     */
    private List<PersonStaListData> personStaListData;
    private PersonStaModelDate personStaModelDate;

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

    public void setPersonStaListData(List<PersonStaListData> personStaListData) {
        this.personStaListData = personStaListData;
    }

    public List<PersonStaListData> getPersonStaListData() {
        return personStaListData;
    }

    public void setPersonStaModelDate(PersonStaModelDate personStaModelDate) {
        this.personStaModelDate = personStaModelDate;
    }

    public PersonStaModelDate getPersonStaModelDate() {
        return personStaModelDate;
    }
}
