/*
 * Read-only list item for the learning platform; every field, id included, is a String.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 江苏学习平台 -- 列表项，dataType：1图文，2视频，3音频
 */
public class JSXXPTListBean {

    private String id;
    /**
     * dataType holds the codes listed above as text, so compare it with "1", "2" or "3" as
     * Strings, not as ints.
     */
    private String dataType;
    private String title;
    private String releaseTime;
    private String resource;
    private String coverImage;

    public String getId() {
        return id;
    }

    public String getDataType() {
        return dataType;
    }

    public String getTitle() {
        return title;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getResource() {
        return resource;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
