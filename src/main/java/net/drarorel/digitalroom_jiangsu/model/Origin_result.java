package net.drarorel.digitalroom_jiangsu.model;

/**
 * 文字识别的原始结果
 */
public class Origin_result {
}
