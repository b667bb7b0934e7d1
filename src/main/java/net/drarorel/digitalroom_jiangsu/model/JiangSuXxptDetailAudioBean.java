/*
 * One track of an audio catalogue: an id, a subtitle and the audioUrl to play.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 江苏学习平台 -- 音频目录的一项
 */
public class JiangSuXxptDetailAudioBean {

    private String id;
    private String subtitle;
    private String audioUrl;

    public String getId() {
        return id;
    }

    /**
     * id is the only field with a setter, so it alone can be changed after loading.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
