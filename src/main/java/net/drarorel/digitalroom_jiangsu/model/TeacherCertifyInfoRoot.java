/*
 * Wraps a TeacherCertifyInfoBean under Data, together with two strings, R and M, and an int Total.
 * Data is null and Total is 0 until set, so getData().getCertifyStatus() needs Data to have been
 * set first.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class TeacherCertifyInfoRoot {

    private String R;
    private TeacherCertifyInfoBean Data;
    private String M;
    private int Total;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return R;
    }

    public void setData(TeacherCertifyInfoBean Data) {
        this.Data = Data;
    }

    public TeacherCertifyInfoBean getData() {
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
