/*
 * Holds four strings, _id, _typename, _typecode and _typelevel, each behind a get_ or set_
 * accessor named after the field with its underscore kept.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 视频列表栏目
 */
public class PeiXunCatelogBean {

    /**
     * _typelevel is text, so ordering levels numerically needs parsing; as strings, "10" sorts
     * before "9".
     */
    private String _typelevel;
    private String _typename;
    private String _id;
    private String _typecode;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }

    public void set_typename(String _typename) {
        this._typename = _typename;
    }

    public String get_typename() {
        return _typename;
    }

    public void set_typecode(String _typecode) {
        this._typecode = _typecode;
    }

    public String get_typecode() {
        return _typecode;
    }

    public void set_typelevel(String _typelevel) {
        this._typelevel = _typelevel;
    }

    public String get_typelevel() {
        return _typelevel;
    }

}
