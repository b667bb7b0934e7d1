/*
 * Minimal news record that exposes only its title, read-only.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 农业新闻
 */
public class News {

    private String newsTitle;

    public String getNewsTitle() {
        return newsTitle;
    }
}
