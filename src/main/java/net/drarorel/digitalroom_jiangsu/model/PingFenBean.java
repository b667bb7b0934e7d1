package net.drarorel.digitalroom_jiangsu.model;

/**
 * 书屋 -- 资源的一条评分，字段同活动评分
 */
public class PingFenBean extends ExercisePingFenBean {
}
