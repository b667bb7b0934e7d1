/*
 * Holds strings R and M with a list of MukeCityData; getData returns the stored list reference
 * itself, so changes made through it show in this object, and it returns null if the list was
 * never set.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class Muke_CityCodeRoot {

    private String R;
    private String M;
    private List<MukeCityData> Data;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return R;
    }

    public void setData(List<MukeCityData> Data) {
        this.Data = Data;
    }

    public List<MukeCityData> getData() {
        return Data;
    }

    public void setM(String M) {
        this.M = M;
    }

    public String getM() {
        return M;
    }

}
