/*
 * Wraps a list of Catalog entries in Data together with the strings R and M, an int Total and two
 * time strings, each stored and returned as given.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class CatalogRoot {


    private String R;
    private String M;
    /**
     * Total is set separately from Data and may differ from Data.size(). An unset Total reads 0
     * and an unset Data reads null, so check Data before iterating.
     */
    private int Total;
    /**
     * classTotalTime and classCurTime are strings, not numbers; any arithmetic on them needs
     * parsing first.
     */
    private String classTotalTime;
    private String classCurTime;
    private List<Catalog> Data;

    public void setR(String R) {
        this.R = R;
    }
    public String getR() {
        return R;
    }

    public void setData(List<Catalog> Data) {
        this.Data = Data;
    }
    public List<Catalog> getData() {
        return Data;
    }

    public void setM(String M) {
        this.M = M;
    }
    public String getM() {
        return M;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }
    public int getTotal() {
        return Total;
    }

    public String getClassTotalTime() {
        return classTotalTime;
    }

    public void setClassTotalTime(String classTotalTime) {
        this.classTotalTime = classTotalTime;
    }

    public String getClassCurTime() {
        return classCurTime;
    }

    public void setClassCurTime(String classCurTime) {
        this.classCurTime = classCurTime;
    }
}
