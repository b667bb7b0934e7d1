package net.drarorel.digitalroom_jiangsu.model;

/**
 * 慕课 -- 一节的作业题，字段同测试题
 */
public class MuClassSectionTaskBean extends MuClassTestBean {
}
