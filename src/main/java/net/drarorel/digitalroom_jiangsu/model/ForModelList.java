/*
 * Entry of the string-based discipline tree, holding a code and a name as text with plain
 * accessors; nothing checks that the code is numeric.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ForModelList {
    private String forXuekeCode;
    private String forXuekeName;

    public void setForXuekeCode(String forXuekeCode)
    {
        this.forXuekeCode=forXuekeCode;
    }

    public String getForXuekeCode()
    {
        return forXuekeCode;
    }


    public void setForXuekeName(String forXuekeName)
    {
        this.forXuekeName=forXuekeName;
    }

    public String getForXuekeName()
    {
        return forXuekeName;
    }

}
