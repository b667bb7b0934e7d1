/*
 * Serializable, read-only Q&A record with title, author, province, view count and optional image
 * and video paths.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 智能问答
 */
public class QABean implements Serializable {

    private String title;
    private String author;
    private String province;
    /**
     * browse is a String here, unlike the int browseCount in QuestionAndAnswer, so it needs
     * parsing before any arithmetic.
     */
    private String browse;
    private String imagePath;
    private String videoPath;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getProvince() {
        return province;
    }

    public String getBrowse() {
        return browse;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
