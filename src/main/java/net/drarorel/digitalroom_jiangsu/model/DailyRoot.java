package net.drarorel.digitalroom_jiangsu.model;

/**
 * 每日一语的返回
 */
public class DailyRoot {
}
