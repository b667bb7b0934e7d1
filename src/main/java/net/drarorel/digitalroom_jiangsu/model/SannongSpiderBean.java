package net.drarorel.digitalroom_jiangsu.model;

/**
 * 三农 -- 资讯列表项，字段同资讯详情
 */
public class SannongSpiderBean extends SanNongSpiderDetailBean {
}
