/*
 * Holds one redemption record as eighteen String fields, one for each key in the two sample
 * blocks, with a getter and setter apiece. The record joins the login name, the jp_ id and name of
 * the item, the quantity and points used, the mailing address, and a state value with its label.
 * The address fields share their names with HistoryAddressBean, so an address can be carried
 * between the two one field at a time.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 功能描述：积分兑奖-->积分明细-- 积分兑奖记录
 */
public class JFDJ_JFJLBean {


    /*"dj_id": "2388",
                "dj_username": "demo_user",
                "jp_id": "12",
                "dj_num": "1",
                "dj_usescore": "2",
                "dj_datetime": "2016/6/4 17:01:24",
                "dj_edittime": "2016/6/4 17:02:28",
                "dj_name": "测试用户",
                "dj_phone": "10000000000",
                "dj_postcode": "123412",
                "dj_addressdetail": "测试地址",
                "dj_province": "测试省份",
                "dj_city": "测试市",
                "dj_county": "测试区县",
                "dj_mailnumber": "",
                "dj_state": "2",
                "dj_statestr": "已领取",
                "jp_name": "测试奖品F"*/


    /**
     * dj_id : 2394
     * dj_username : demo_user
     * jp_id : 20
     * dj_num : 1
     * dj_usescore : 2
     * dj_datetime : 2016/6/5 8:50:35
     * dj_edittime : 2016/6/5 8:52:40
     * dj_name : 11
     * dj_phone : 10000000000
     * dj_postcode : 22
     * dj_addressdetail :
     * dj_province : 测试省份
     * dj_city :
     * dj_county : 测试区县
     * dj_mailnumber :
     * dj_state : 0
     * dj_statestr : 未领取
     * jp_name : 测试奖品F
     */
    private String dj_id;
    /**
     * Ids and counts (dj_id above, jp_id, dj_num) are Strings too, so comparing or summing them
     * needs parsing first; e.g. "9" and "10" compare the wrong way as text.
     */
    private String dj_username; //登录名
    private String jp_id;
    private String dj_num;  //数量
    /**
     * dj_usescore and dj_num are separate Strings, and nothing here multiplies one by the other or
     * checks one against the other.
     */
    private String dj_usescore; //积分
    private String dj_datetime; //兑奖时间
    private String dj_edittime; //修改时间
    private String dj_name;
    private String dj_phone;
    private String dj_postcode;
    /**
     * As the second sample shows, address parts such as dj_addressdetail and dj_city may arrive
     * empty, so display code should not assume every part is filled.
     */
    private String dj_addressdetail;
    private String dj_province;
    private String dj_city;
    private String dj_county;
    /**
     * dj_mailnumber is empty in both samples, so an empty value is a normal case for callers to
     * handle.
     */
    private String dj_mailnumber;
    /**
     * dj_state and dj_statestr are set independently; in the samples "2" pairs with one label and
     * "0" with another, but no code here keeps the two in step, so update both together.
     */
    private String dj_state; //状态值
    private String dj_statestr; //状态
    private String jp_name;

    public void setDj_id(String dj_id) {
        this.dj_id = dj_id;
    }

    public String getDj_id() {
        return dj_id;
    }

    public void setDj_username(String dj_username) {
        this.dj_username = dj_username;
    }

    public String getDj_username() {
        return dj_username;
    }

    public void setJp_id(String jp_id) {
        this.jp_id = jp_id;
    }

    public String getJp_id() {
        return jp_id;
    }

    public void setDj_num(String dj_num) {
        this.dj_num = dj_num;
    }

    public String getDj_num() {
        return dj_num;
    }

    public void setDj_usescore(String dj_usescore) {
        this.dj_usescore = dj_usescore;
    }

    public String getDj_usescore() {
        return dj_usescore;
    }

    public void setDj_datetime(String dj_datetime) {
        this.dj_datetime = dj_datetime;
    }

    public String getDj_datetime() {
        return dj_datetime;
    }

    public void setDj_edittime(String dj_edittime) {
        this.dj_edittime = dj_edittime;
    }

    public String getDj_edittime() {
        return dj_edittime;
    }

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

    public void setDj_addressdetail(String dj_addressdetail) {
        this.dj_addressdetail = dj_addressdetail;
    }

    public String getDj_addressdetail() {
        return dj_addressdetail;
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

    public void setDj_mailnumber(String dj_mailnumber) {
        this.dj_mailnumber = dj_mailnumber;
    }

    public String getDj_mailnumber() {
        return dj_mailnumber;
    }

    public void setDj_state(String dj_state) {
        this.dj_state = dj_state;
    }

    public String getDj_state() {
        return dj_state;
    }

    public void setDj_statestr(String dj_statestr) {
        this.dj_statestr = dj_statestr;
    }

    public String getDj_statestr() {
        return dj_statestr;
    }

    public void setJp_name(String jp_name) {
        this.jp_name = jp_name;
    }

    public String getJp_name() {
        return jp_name;
    }
}
