/*
 * Mutable title and subtitle pair for one typical-model entry; unlike most beans here it has
 * setters, so code can build or edit instances directly.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 美丽乡村 -- 典型模式
 */
public class MLXC_DXMSBean {

    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
