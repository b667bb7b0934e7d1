/*
 * Serializable wrapper of an int Total, Strings R and M, and a list of MuKeTestBean items, the
 * same shape as MuClassTestBeanRoot with another element type.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

public class MuKeTestBeanRoot implements Serializable{

    private int Total;
    private String R;
    private String M;
    /**
     * setData keeps the caller's list and getData returns it, so later edits by either side show
     * in both.
     */
    private List<MuKeTestBean> Data;

    public void setTotal(int Total) {
        this.Total = Total;
    }
    public int getTotal() {
        return this.Total;
    }

    public void setR(String R) {
        this.R = R;
    }
    public String getR() {
        return this.R;
    }

    public void setM(String M) {
        this.M = M;
    }
    public String getM() {
        return this.M;
    }

    public void setData(List<MuKeTestBean> Data) {
        this.Data = Data;
    }
    public List<MuKeTestBean> getData() {
        return this.Data;
    }

}
