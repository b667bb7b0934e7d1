/*
 * Textbook detail response; message is a String, so test it against "1" as text, not the int 1.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 教材详情的返回，message为1时可以阅读，data为教材详情（含目录）
 */
public class TeachBookDetailRoot {

    private String message;
    private TeachBookDetail data;

    public String getMessage() {
        return message;
    }

    public TeachBookDetail getData() {
        return data;
    }
}
