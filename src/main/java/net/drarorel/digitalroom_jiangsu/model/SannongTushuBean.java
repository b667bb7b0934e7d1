package net.drarorel.digitalroom_jiangsu.model;

/**
 * 三农 -- 图书
 */
public class SannongTushuBean {

    private String bookId;

    public String getBookId() {
        return bookId;
    }
}
