/*
 * Read-only detail of a video entry: title, source, release time, author and introduction describe
 * it, and content carries the playable address.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 江苏学习平台 -- 视频详情，content为视频地址
 */
public class JiangSuXxPTDetailBean {

    private String title;
    private String resource;
    private String releaseTime;
    private String author;
    private String introduction;
    /**
     * Despite its name, content holds the video address, so a player takes its URL from here.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getResource() {
        return resource;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getContent() {
        return content;
    }
}
