/*
 * Mutable id-and-name pair; provinceId is an int, so an unset id reads 0, and both values can be
 * set after construction.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 省份，也用作编号和名称的一对
 */
public class Province {

    private int provinceId;
    private String provinceName;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
