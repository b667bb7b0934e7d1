package net.drarorel.digitalroom_jiangsu.model;

/**
 * 昨天的天气，字段同预报
 */
public class Yesterday extends Forecast {
}
