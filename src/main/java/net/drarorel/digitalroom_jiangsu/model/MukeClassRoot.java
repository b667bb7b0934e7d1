/*
 * Wraps an int Total, Strings R and M, and one MukeClass object in Data.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class MukeClassRoot {
    private int Total;
    private String R;
    private String M;
    /**
     * The field uses the fully qualified MukeClass name while the setter and getter use the simple
     * one; both refer to the same class in this package.
     */
    private net.drarorel.digitalroom_jiangsu.model.MukeClass Data;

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

    public void setData(MukeClass Data) {
        this.Data = Data;
    }
    public MukeClass getData() {
        return this.Data;
    }

}
