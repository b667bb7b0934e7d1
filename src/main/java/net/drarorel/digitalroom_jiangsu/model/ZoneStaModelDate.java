package net.drarorel.digitalroom_jiangsu.model;

/**
 * 统计 -- 本地区的数据量和排名
 */
public class ZoneStaModelDate extends ZoneStaListData {
}
