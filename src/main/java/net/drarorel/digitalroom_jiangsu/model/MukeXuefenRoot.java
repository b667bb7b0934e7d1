/*
 * Serializable wrapper pairing strings R and M and an int Total with a single MukeXuefenBean;
 * serializing it also writes that bean, which itself implements Serializable.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class MukeXuefenRoot implements Serializable{
    private String R;
    private MukeXuefenBean Data;
    private String M;
    /**
     * Total defaults to 0 and is independent of Data.
     */
    private int Total;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return R;
    }

    public void setData(MukeXuefenBean Data) {
        this.Data = Data;
    }

    public MukeXuefenBean getData() {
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
}
