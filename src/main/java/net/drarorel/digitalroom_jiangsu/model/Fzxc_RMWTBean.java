/*
 * One hot question, holding only its title.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 农村治理 -- 热门问题
 */
public class Fzxc_RMWTBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
