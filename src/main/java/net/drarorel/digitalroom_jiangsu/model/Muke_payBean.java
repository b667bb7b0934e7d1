package net.drarorel.digitalroom_jiangsu.model;

/**
 * 慕课 -- 支付信息
 */
public class Muke_payBean {
}
