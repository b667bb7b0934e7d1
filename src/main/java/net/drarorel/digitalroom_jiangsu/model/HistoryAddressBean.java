/*
 * Holds one recipient address as seven String fields, each set and read through its own accessor
 * pair with no checks, so any field may be null or empty until set. The field names are the same
 * dj_ names used for the address part of JFDJ_JFJLBean, so an address can be copied between the
 * two one field at a time.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 最近使用的地址
 */
public class HistoryAddressBean {

    /**
     * Name and phone are stored exactly as given; nothing here checks their format, length or
     * emptiness.
     */
    private String dj_name;
    private String dj_phone;
    private String dj_postcode;
    private String dj_province;

    private String dj_city;
    private String dj_county;
    private String dj_addressdetail;


    public void setDj_name(String dj_name) {
        this.dj_name = dj_name;
    }

    public String getDj_name() {
        return dj_name;
    }

    public void setDj_phone(String dj_phone) {
        this.dj_phone = dj_phone;
    }

    public String getDj_phone() {
        return dj_phone;
    }

    public void setDj_postcode(String dj_postcode) {
        this.dj_postcode = dj_postcode;
    }

    public String getDj_postcode() {
        return dj_postcode;
    }

    public void setDj_province(String dj_province) {
        this.dj_province = dj_province;
    }

    public String getDj_province() {
        return dj_province;
    }

    public void setDj_city(String dj_city) {
        this.dj_city = dj_city;
    }

    public String getDj_city() {
        return dj_city;
    }

    public void setDj_county(String dj_county) {
        this.dj_county = dj_county;
    }

    public String getDj_county() {
        return dj_county;
    }

    public void setDj_addressdetail(String dj_addressdetail) {
        this.dj_addressdetail = dj_addressdetail;
    }

    public String getDj_addressdetail() {
        return dj_addressdetail;
    }


}
