/*
 * Serializable record of nineteen strings covering ids, title, brief, image and video URLs, type,
 * time, counts, sort key and series; each get_ or set_ accessor, named after its field with the
 * underscore kept, reads or replaces one field with no conversion.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 培训信息视频列表
 */
public class PeiXunListBean implements Serializable{

    /**
     * With no declared serialVersionUID, the default one follows the class structure, so adding or
     * renaming any of these fields stops older serialized objects from being read back.
     */
    private String _id;
    /**
     * _original_id is kept apart from _id; setting one never changes the other.
     */
    private String _original_id;
    private String _title;
    private String _videobrief;
    private String _imageurl;
    /**
     * _imageurl and _videourl are plain strings; nothing checks that they are well-formed URLs, so
     * an empty or relative value is stored as given.
     */
    private String _videourl;
    private String _typename;
    private String _typecode;
    /**
     * _addtime is text with no parsing, so sorting by it compares characters, not times.
     */
    private String _addtime;
    private String _resource;
    private String _author;
    /**
     * The counts are strings: adding one to _browsenums means parsing it first, and as text "99"
     * compares greater than "100".
     */
    private String _browsenums;
    private String _likenums;
    /**
     * _sort is also a string, so ordering by it numerically needs parsing, and a null value stays
     * null.
     */
    private String _sort;
    private String _resourcesystem;
    private String _pagetitle;
    private String _seriesid;
    private String _adduser;
    /**
     * _qitaTypeName is stored independently of _typename and _typecode; none of them is derived
     * from another.
     */
    private String _qitaTypeName;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }

    public void set_original_id(String _original_id) {
        this._original_id = _original_id;
    }

    public String get_original_id() {
        return _original_id;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_title() {
        return _title;
    }

    public void set_videobrief(String _videobrief) {
        this._videobrief = _videobrief;
    }

    public String get_videobrief() {
        return _videobrief;
    }

    public void set_imageurl(String _imageurl) {
        this._imageurl = _imageurl;
    }

    public String get_imageurl() {
        return _imageurl;
    }

    public void set_videourl(String _videourl) {
        this._videourl = _videourl;
    }

    public String get_videourl() {
        return _videourl;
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

    public void set_addtime(String _addtime) {
        this._addtime = _addtime;
    }

    public String get_addtime() {
        return _addtime;
    }

    public void set_resource(String _resource) {
        this._resource = _resource;
    }

    public String get_resource() {
        return _resource;
    }

    public void set_author(String _author) {
        this._author = _author;
    }

    public String get_author() {
        return _author;
    }

    public void set_browsenums(String _browsenums) {
        this._browsenums = _browsenums;
    }

    public String get_browsenums() {
        return _browsenums;
    }

    public void set_likenums(String _likenums) {
        this._likenums = _likenums;
    }

    public String get_likenums() {
        return _likenums;
    }

    public void set_sort(String _sort) {
        this._sort = _sort;
    }

    public String get_sort() {
        return _sort;
    }

    public void set_resourcesystem(String _resourcesystem) {
        this._resourcesystem = _resourcesystem;
    }

    public String get_resourcesystem() {
        return _resourcesystem;
    }

    public void set_pagetitle(String _pagetitle) {
        this._pagetitle = _pagetitle;
    }

    public String get_pagetitle() {
        return _pagetitle;
    }

    public void set_seriesid(String _seriesid) {
        this._seriesid = _seriesid;
    }

    public String get_seriesid() {
        return _seriesid;
    }

    public void set_adduser(String _adduser) {
        this._adduser = _adduser;
    }

    public String get_adduser() {
        return _adduser;
    }

    public void set_qitaTypeName(String _qitaTypeName) {
        this._qitaTypeName = _qitaTypeName;
    }

    public String get_qitaTypeName() {
        return _qitaTypeName;
    }
}
