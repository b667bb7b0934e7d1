package net.drarorel.digitalroom_jiangsu.model;

/**
 * 书屋 -- 图书、视频列表项，字段同知网图书
 */
public class ShuWuReadBookBean extends CnkiBookNewBean {
}
