/*
 * Holds four strings, PYKM, Title, Type and Cover, each stored and returned unchanged. Type is
 * text, so any test against it is a string comparison, and a field that was never set reads null.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class DZQikanBean {

    private String PYKM;
    private String Title;
    private String Type;
    private String Cover;

    public void setPYKM(String PYKM) {
        this.PYKM = PYKM;
    }
    public String getPYKM() {
        return PYKM;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
    public String getTitle() {
        return Title;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
    public String getType() {
        return Type;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }
    public String getCover() {
        return Cover;
    }

}
