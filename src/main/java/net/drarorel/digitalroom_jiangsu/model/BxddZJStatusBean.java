/*
 * Holds two strings, Status and StatusName, each stored and returned unchanged; both read null
 * until their setter is called.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class BxddZJStatusBean {
    private String Status;

    private String StatusName;

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

    public String getStatusName() {
        return StatusName;
    }
}
