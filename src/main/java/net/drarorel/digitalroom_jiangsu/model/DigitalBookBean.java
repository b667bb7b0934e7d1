package net.drarorel.digitalroom_jiangsu.model;

/**
 * 书屋 -- 数字图书列表项，字段同数字图书详情
 */
public class DigitalBookBean extends ShuWuDigitalBookNewBean {
}
