/*
 * Read-only news item with just a title and its content text, both Strings that stay null if never
 * filled.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 健康生活 -- 新闻资讯
 */
public class Jksh_XwzxBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
