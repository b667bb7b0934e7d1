package net.drarorel.digitalroom_jiangsu.model;

/**
 * 教材详情的返回，message为1时可以阅读
 */
public class TeachBookDetailRoot {

    private String message;

    public String getMessage() {
        return message;
    }
}
