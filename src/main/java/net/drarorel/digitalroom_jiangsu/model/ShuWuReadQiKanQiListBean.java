/*
 * Pairs a thname string with a yearqi string, both null until set and returned exactly as stored;
 * yearqi is not split into parts here.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ShuWuReadQiKanQiListBean {

    private String thname;
    private String yearqi;

    public void setThname(String thname) {
        this.thname = thname;
    }

    public String getThname() {
        return thname;
    }

    public void setYearqi(String yearqi) {
        this.yearqi = yearqi;
    }

    public String getYearqi() {
        return yearqi;
    }
}
