package net.drarorel.digitalroom_jiangsu.model;

/**
 * 教材的一条目录
 */
public class TeachBookDetailAnswers {
}
