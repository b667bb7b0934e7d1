/*
 * Holds one item as an int _id and twenty-one strings, each with a setter and getter named after
 * the underscored field, and does no checking. Unset strings stay null and the id stays 0. Because
 * it is Serializable with only int and String fields, an instance can be serialized directly.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class ZiXunListBean implements Serializable {

    /**
     * The leading underscore is part of every name, so both a field-based mapper and bean
     * introspection of get_id use the key _id; renaming the field or its accessors changes that
     * key.
     */
    private int _id;
    private String _title;//标题
    private String _cover;
    private String _content;//内容
    /**
     * The link is held as plain text, and nothing checks that it parses as a URL.
     */
    private String _linkurl;
    /**
     * Whether this holds one entry or several joined in one string is not decided here; the value
     * is stored as given.
     */
    private String _appends;//附件
    private String _type;
    private String _edittime;
    private String _createtime;//创建时间
    private String _creator;
    private String _creatorname;//录入名字
    private String _publishunit;//单位名称
    private String _zonecode;
    /**
     * _look, _good and _sortno are text, so any numeric use, such as sorting by _sortno, needs
     * parsing first. Compared as strings, "10" sorts before "9" because '1' is less than '9'.
     */
    private String _look;
    private String _good;//点赞
    private String _sortno;
    /**
     * _isindex and _status are free strings, and no set of allowed values is enforced here.
     */
    private String _isindex;
    private String _status;
    private String _remark;
    /**
     * The three extension fields carry no fixed meaning in this class; they are stored and
     * returned unchanged.
     */
    private String _extension1;
    private String _extension2;
    private String _extension3;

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

    public void set_cover(String _cover) {
        this._cover = _cover;
    }

    public String get_cover() {
        return _cover;
    }

    public void set_content(String _content) {
        this._content = _content;
    }

    public String get_content() {
        return _content;
    }

    public void set_linkurl(String _linkurl) {
        this._linkurl = _linkurl;
    }

    public String get_linkurl() {
        return _linkurl;
    }

    public void set_appends(String _appends) {
        this._appends = _appends;
    }

    public String get_appends() {
        return _appends;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public String get_type() {
        return _type;
    }

    public void set_edittime(String _edittime) {
        this._edittime = _edittime;
    }

    public String get_edittime() {
        return _edittime;
    }

    public void set_createtime(String _createtime) {
        this._createtime = _createtime;
    }

    public String get_createtime() {
        return _createtime;
    }

    public void set_creator(String _creator) {
        this._creator = _creator;
    }

    public String get_creator() {
        return _creator;
    }

    public void set_creatorname(String _creatorname) {
        this._creatorname = _creatorname;
    }

    public String get_creatorname() {
        return _creatorname;
    }

    public void set_publishunit(String _publishunit) {
        this._publishunit = _publishunit;
    }

    public String get_publishunit() {
        return _publishunit;
    }

    public void set_zonecode(String _zonecode) {
        this._zonecode = _zonecode;
    }

    public String get_zonecode() {
        return _zonecode;
    }

    public void set_look(String _look) {
        this._look = _look;
    }

    public String get_look() {
        return _look;
    }

    public void set_good(String _good) {
        this._good = _good;
    }

    public String get_good() {
        return _good;
    }

    public void set_sortno(String _sortno) {
        this._sortno = _sortno;
    }

    public String get_sortno() {
        return _sortno;
    }

    public void set_isindex(String _isindex) {
        this._isindex = _isindex;
    }

    public String get_isindex() {
        return _isindex;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_status() {
        return _status;
    }

    public void set_remark(String _remark) {
        this._remark = _remark;
    }

    public String get_remark() {
        return _remark;
    }

    public void set_extension1(String _extension1) {
        this._extension1 = _extension1;
    }

    public String get_extension1() {
        return _extension1;
    }

    public void set_extension2(String _extension2) {
        this._extension2 = _extension2;
    }

    public String get_extension2() {
        return _extension2;
    }

    public void set_extension3(String _extension3) {
        this._extension3 = _extension3;
    }

    public String get_extension3() {
        return _extension3;
    }
}
