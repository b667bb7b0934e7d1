/*
 * Serializable, mutable set of what a share action sends: title, text, author, link and image
 * address. Every field has a setter, so a screen can build one step by step before passing it on.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 分享的内容
 */
public class Share implements Serializable {

    private String title;
    private String content;
    private String author;
    private String url;
    /**
     * The field is spelled imgurl in lower case, unlike imgUrl in other beans here, so keep that
     * exact name when reading or setting it.
     */
    private String imgurl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
