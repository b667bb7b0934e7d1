/*
 * Holds three strings and an int Total behind plain accessors. Data is a String rather than a
 * structure, so any nested content in it has to be parsed separately.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class XuefenReCreditBean {

    private String R;
    private String Data;
    private String M;
    private int Total;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return R;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getData() {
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
