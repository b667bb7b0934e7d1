/*
 * The current user's statistics: realName, totalNum as the data count and rowNum as the rank, both
 * counts being ints.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 统计 -- 本人的数据量和排名
 */
public class PersonStaModelDate {

    private String realName;
    private int totalNum;
    private int rowNum;

    public String getRealName() {
        return realName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getRowNum() {
        return rowNum;
    }
}
