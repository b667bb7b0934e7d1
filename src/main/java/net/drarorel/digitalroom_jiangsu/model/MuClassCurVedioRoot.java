/*
 * Wraps an int Total, Strings R and M, and one Sections object in Data, each with a plain getter
 * and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class MuClassCurVedioRoot {
    /**
     * Total defaults to 0 and Data to null; Total is stored on its own and is never derived from
     * Data.
     */
    private int Total;
    private String R;
    private String M;
    private Sections Data;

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

    public void setData(Sections Data) {
        this.Data = Data;
    }

    public Sections getData() {
        return this.Data;
    }

}
