/*
 * Serializable video entry: title and content describe it, coverImage is the preview picture and
 * videoUrl the address to play, all read-only Strings.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 三农 -- 视频
 */
public class SannongShiPinBean implements Serializable {

    private String title;
    private String content;
    private String coverImage;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
