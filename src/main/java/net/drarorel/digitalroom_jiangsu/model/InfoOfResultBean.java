/*
 * Read-only holder for one result record: a numeric id, a title, text fields, the first unit's
 * name and a contact's name and phone, exposed only through getters.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 成果信息
 */
public class InfoOfResultBean {

    /**
     * id is a primitive int, so a record without one reads as 0 rather than null.
     */
    private int id;
    private String title;
    private String good;
    private String unitName;//第一完成单位
    private String contactRealName;
    private String contactPhone;
    private String keyWord;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGood() {
        return good;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getContactRealName() {
        return contactRealName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
