/*
 * Holds one item's display data as eleven String fields with a setter and getter each; nothing
 * validates or converts them, so every field is null until set. Counts such as browseCount and
 * persons are kept as text, so a caller that needs numbers has to parse them and handle null or
 * non-digit input itself.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 咨询适配器的内层数据
 */
public class InfoResultBean {

    private String title;
    /**
     * The name releaetTime is spelled this way in the field, the setter and the getter alike;
     * renaming one without the others breaks any code that matches by that name.
     */
    private String releaetTime;
    private String browseCount;
    private String persons;
    private String unitName;
    private String keyWord;
    private String type;
    private String introduction;//详情
    private String contactRealName;//联系人姓名
    private String contactPhone;//联系人电话
    /**
     * checkMore is plain text like the other fields; nothing in this class decides whether or how
     * it is shown.
     */
    private String checkMore;//查看更多

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReleaetTime(String releaetTime) {
        this.releaetTime = releaetTime;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setContactRealName(String contactRealName) {
        this.contactRealName = contactRealName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCheckMore(String checkMore) {
        this.checkMore = checkMore;
    }

    public String getTitle() {
        return title;
    }

    public String getReleaetTime() {
        return releaetTime;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public String getPersons() {
        return persons;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getType() {
        return type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getContactRealName() {
        return contactRealName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCheckMore() {
        return checkMore;
    }

}
