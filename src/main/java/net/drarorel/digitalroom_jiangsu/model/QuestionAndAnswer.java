/*
 * Read-only auto-answer item with title, author and an int browse count that reads 0 when missing.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 自动问答
 */
public class QuestionAndAnswer {

    private String title;
    private String author;
    private int browseCount;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getBrowseCount() {
        return browseCount;
    }
}
