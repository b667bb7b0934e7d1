package net.drarorel.digitalroom_jiangsu.model;

/**
 * 通知列表的返回
 */
public class TongzhiRoot {
}
