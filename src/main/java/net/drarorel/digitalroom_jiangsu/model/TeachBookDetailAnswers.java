/*
 * One catalogue entry of a textbook, holding its chapter title and content as Strings.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 教材的一条目录：章节标题和内容
 */
public class TeachBookDetailAnswers {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
