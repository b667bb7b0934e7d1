package net.drarorel.digitalroom_jiangsu.model;

/**
 * 百姓点单 -- 投票记录的一项
 */
public class BxddTPLogChildBean {
}
