/*
 * One region's statistics row: rowNum is its rank and totalNum its data count, both ints,
 * alongside its code and name.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 统计 -- 一个地区的数据量和排名
 */
public class ZoneStaListData {

    private int rowNum;
    private String zoneCode;
    private String zoneName;
    private int totalNum;

    public int getRowNum() {
        return rowNum;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public String getZoneName() {
        return zoneName;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
