/*
 * Holds one entry as an int _id and thirty-one strings, each with an underscore-named setter and
 * getter and no validation or conversion. Prices, counts, coordinates and dates all arrive and
 * leave as text, so any arithmetic, comparison or date handling belongs to callers. As a
 * Serializable class with only int and String fields, it can be serialized directly.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class ZnypBean implements Serializable {

    /**
     * Because the underscore is kept in each accessor name, field-based and accessor-based mapping
     * both use keys such as _id and _title.
     */
    private int _id;
    private String _title;//标题
    /**
     * No length limit applies here; whatever text is set is kept.
     */
    private String _detail;
    private String _username;//姓名
    private String _realname;
    private String _zonecode;//区域编号
    private String _address;//地址
    /**
     * Coordinates are text. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on other non-numbers, so parse defensively before plotting or
     * measuring distance.
     */
    private String _longitude;//经度
    private String _latitude;//纬度
    private String _releasetime;//发布时间
    /**
     * The price is text and its unit is a separate string. The class never combines or checks
     * them, so a value like "12.50" is returned exactly as stored.
     */
    private String _price;//价格
    private String _priceunit;//价格单位
    /**
     * Whether _images holds one path or several joined together is not decided here. Any splitting
     * is left to callers, as it is for _pageimage and _vediopath.
     */
    private String _images;//图片
    private String _pageimage;//顶图
    private String _vediopath;//视频地址
    private String _goodskind;
    private String _enterprisename;//公司名字
    private String _contactname;
    /**
     * Contact data is held as given, and no phone format is checked.
     */
    private String _contactphone;//联系电话
    /**
     * _supplyordemand, _goodsstatus, _status, _isdelete and _isrelease are plain strings. No
     * allowed values are enforced, so compare them against whatever codes the source uses.
     */
    private String _supplyordemand;
    /**
     * This count is kept as text: Integer.parseInt throws NumberFormatException on null, empty or
     * non-digit values.
     */
    private String _goodscount;
    /**
     * The deadline is a string. Comparing it as text orders deadlines correctly only when every
     * value uses the same zero-padded, year-first layout.
     */
    private String _limitdate;//截止日期
    private String _goodsstatus;
    private String _status;
    private String _isdelete;
    private String _isrelease;
    private String _remark;//备注
    /**
     * The five _ext fields have no fixed meaning in this class and are stored and returned
     * unchanged.
     */
    private String _ext1;
    private String _ext2;
    private String _ext3;
    private String _ext4;
    private String _ext5;

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_title() {
        return _title;
    }

    public void set_detail(String _detail) {
        this._detail = _detail;
    }

    public String get_detail() {
        return _detail;
    }

    public void set_username(String _username) {
        this._username = _username;
    }

    public String get_username() {
        return _username;
    }

    public void set_realname(String _realname) {
        this._realname = _realname;
    }

    public String get_realname() {
        return _realname;
    }

    public void set_zonecode(String _zonecode) {
        this._zonecode = _zonecode;
    }

    public String get_zonecode() {
        return _zonecode;
    }

    public void set_address(String _address) {
        this._address = _address;
    }

    public String get_address() {
        return _address;
    }

    public void set_longitude(String _longitude) {
        this._longitude = _longitude;
    }

    public String get_longitude() {
        return _longitude;
    }

    public void set_latitude(String _latitude) {
        this._latitude = _latitude;
    }

    public String get_latitude() {
        return _latitude;
    }

    public void set_releasetime(String _releasetime) {
        this._releasetime = _releasetime;
    }

    public String get_releasetime() {
        return _releasetime;
    }

    public void set_price(String _price) {
        this._price = _price;
    }

    public String get_price() {
        return _price;
    }

    public void set_priceunit(String _priceunit) {
        this._priceunit = _priceunit;
    }

    public String get_priceunit() {
        return _priceunit;
    }

    public void set_images(String _images) {
        this._images = _images;
    }

    public String get_images() {
        return _images;
    }

    public void set_pageimage(String _pageimage) {
        this._pageimage = _pageimage;
    }

    public String get_pageimage() {
        return _pageimage;
    }

    public void set_vediopath(String _vediopath) {
        this._vediopath = _vediopath;
    }

    public String get_vediopath() {
        return _vediopath;
    }

    public void set_goodskind(String _goodskind) {
        this._goodskind = _goodskind;
    }

    public String get_goodskind() {
        return _goodskind;
    }

    public void set_enterprisename(String _enterprisename) {
        this._enterprisename = _enterprisename;
    }

    public String get_enterprisename() {
        return _enterprisename;
    }

    public void set_contactname(String _contactname) {
        this._contactname = _contactname;
    }

    public String get_contactname() {
        return _contactname;
    }

    public void set_contactphone(String _contactphone) {
        this._contactphone = _contactphone;
    }

    public String get_contactphone() {
        return _contactphone;
    }

    public void set_supplyordemand(String _supplyordemand) {
        this._supplyordemand = _supplyordemand;
    }

    public String get_supplyordemand() {
        return _supplyordemand;
    }

    public void set_goodscount(String _goodscount) {
        this._goodscount = _goodscount;
    }

    public String get_goodscount() {
        return _goodscount;
    }

    public void set_limitdate(String _limitdate) {
        this._limitdate = _limitdate;
    }

    public String get_limitdate() {
        return _limitdate;
    }

    public void set_goodsstatus(String _goodsstatus) {
        this._goodsstatus = _goodsstatus;
    }

    public String get_goodsstatus() {
        return _goodsstatus;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_status() {
        return _status;
    }

    public void set_isdelete(String _isdelete) {
        this._isdelete = _isdelete;
    }

    public String get_isdelete() {
        return _isdelete;
    }

    public void set_isrelease(String _isrelease) {
        this._isrelease = _isrelease;
    }

    public String get_isrelease() {
        return _isrelease;
    }

    public void set_remark(String _remark) {
        this._remark = _remark;
    }

    public String get_remark() {
        return _remark;
    }

    public void set_ext1(String _ext1) {
        this._ext1 = _ext1;
    }

    public String get_ext1() {
        return _ext1;
    }

    public void set_ext2(String _ext2) {
        this._ext2 = _ext2;
    }

    public String get_ext2() {
        return _ext2;
    }

    public void set_ext3(String _ext3) {
        this._ext3 = _ext3;
    }

    public String get_ext3() {
        return _ext3;
    }

    public void set_ext4(String _ext4) {
        this._ext4 = _ext4;
    }

    public String get_ext4() {
        return _ext4;
    }

    public void set_ext5(String _ext5) {
        this._ext5 = _ext5;
    }

    public String get_ext5() {
        return _ext5;
    }
}
