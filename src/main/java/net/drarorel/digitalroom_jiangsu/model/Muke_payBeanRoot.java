/*
 * Wrapper of strings R and M, an int Total and one Muke_payBean, each set and read with no checks.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class Muke_payBeanRoot {

    private String R;
    private Muke_payBean Data;
    private String M;
    private int Total;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return R;
    }


    public Muke_payBean getData() {
        return Data;
    }

    /**
     * The parameter is lowercase, so the bare assignment reaches the field without a this prefix.
     */
    public void setData(Muke_payBean data) {
        Data = data;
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
