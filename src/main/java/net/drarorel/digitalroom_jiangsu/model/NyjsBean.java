package net.drarorel.digitalroom_jiangsu.model;

/**
 * 农业技术 -- 列表项，字段同详情
 */
public class NyjsBean extends NyjsDetailBean {
}
