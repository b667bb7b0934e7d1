/*
 * Read-only book entry holding a String bookId, title, author and coverImage; bookId is text, so
 * compare it with equals.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 三农 -- 图书
 */
public class SannongTushuBean {

    private String bookId;
    private String title;
    private String author;
    private String coverImage;

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
