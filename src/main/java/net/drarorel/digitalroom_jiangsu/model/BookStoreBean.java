/*
 * Mutable holder for one saved resource entry of a user: user name, resource type, id, name,
 * author and cover, plus an entry id, status and update time, all as strings. A separate isSelect
 * flag, false on every new instance, holds a selection state apart from the other data. Accessors
 * store and return values unchanged.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class BookStoreBean {

    private String UserName;
    private String ResType;
    private String ResId;
    private String ResName;
    private String ResAuthor;
    private String ResCover;
    /**
     * Id is a String here, unlike the int ids of the other beans that have one, so comparisons
     * must use equals.
     */
    private String Id;
    private String Status;
    private String UpdateTime;
    /**
     * Uses an is-prefixed getter and a setSelect setter, unlike the capitalised data fields above.
     */
    private boolean isSelect = false;

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setResType(String ResType) {
        this.ResType = ResType;
    }

    public String getResType() {
        return ResType;
    }

    public void setResId(String ResId) {
        this.ResId = ResId;
    }

    public String getResId() {
        return ResId;
    }

    public void setResName(String ResName) {
        this.ResName = ResName;
    }

    public String getResName() {
        return ResName;
    }

    public void setResAuthor(String ResAuthor) {
        this.ResAuthor = ResAuthor;
    }

    public String getResAuthor() {
        return ResAuthor;
    }

    public void setResCover(String ResCover) {
        this.ResCover = ResCover;
    }

    public String getResCover() {
        return ResCover;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatus() {
        return Status;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
