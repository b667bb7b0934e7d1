/*
 * Read-only detail of an audio entry: title, cover and introduction describe it, and content lists
 * its tracks as JiangSuXxptDetailAudioBean items.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 江苏学习平台 -- 音频详情，content为音频目录
 */
public class JiangSuXxPTDetailWithAudioBean {

    private String title;
    private String coverImage;
    private String introduction;
    /**
     * Here content is a list of tracks rather than a String, and it is null when never filled.
     */
    private List<JiangSuXxptDetailAudioBean> content;

    public String getTitle() {
        return title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<JiangSuXxptDetailAudioBean> getContent() {
        return content;
    }
}
