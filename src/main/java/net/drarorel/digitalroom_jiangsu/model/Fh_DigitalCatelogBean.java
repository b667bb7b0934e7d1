/*
 * Describes one catalogue column by id, name, resource type and a child marker, all as strings
 * with plain accessors.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class Fh_DigitalCatelogBean {
    private String columnId;
    private String resType;
    /**
     * hasChild is a string rather than a boolean, so deciding whether to descend means comparing
     * its text; an unset value is null.
     */
    private String hasChild;
    private String columnName;

    public void setColumnId(String columnId)
    {
        this.columnId=columnId;
    }

    public String getColumnId()
    {
        return columnId;
    }


    public void setResType(String resType)
    {
        this.resType=resType;
    }

    public String getResType()
    {
        return resType;
    }


    public void setHasChild(String hasChild)
    {
        this.hasChild=hasChild;
    }

    public String getHasChild()
    {
        return hasChild;
    }


    public void setColumnName(String columnName)
    {
        this.columnName=columnName;
    }

    public String getColumnName()
    {
        return columnName;
    }

}
