/*
 * Mutable, Serializable holder for the postal details given when claiming a prize: name, phone,
 * email, unit, street address and postcode. Being Serializable, an instance can be put into an
 * Intent or Bundle and passed between Android components.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 兑奖的邮寄信息
 */
public class MailInfo implements Serializable {

    /**
     * Every field is a String with a matching getter and setter, so a form can fill them one at a
     * time.
     */
    private String user_name;
    private String user_phone;
    private String user_mail;
    private String user_unit;
    private String detail_address;
    /**
     * post_code is a String, which keeps leading zeros that an int would drop.
     */
    private String post_code;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_mail() {
        return user_mail;
    }

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
    }

    public String getUser_unit() {
        return user_unit;
    }

    public void setUser_unit(String user_unit) {
        this.user_unit = user_unit;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }
}
