/*
 * Discipline entry with a long code and a name. The long type holds codes beyond the int limit,
 * for example 3000000000, which an int field cannot store.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ForthDiscipline {
    private long   forXuekeCode;
    private String forXuekeName;

    public long getForXuekeCode() {
        return forXuekeCode;
    }

    public void setForXuekeCode(long forXuekeCode) {
        this.forXuekeCode = forXuekeCode;
    }

    public String getForXuekeName() {
        return forXuekeName;
    }

    public void setForXuekeName(String forXuekeName) {
        this.forXuekeName = forXuekeName;
    }
}
