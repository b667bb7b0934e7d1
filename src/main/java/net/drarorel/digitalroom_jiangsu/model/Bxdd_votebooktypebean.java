/*
 * Pairs two strings, ItemId and Name, stored unchanged; ItemId is text here, while
 * Bxdd_tpTypeNameBean keeps its ItemId as an int.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class Bxdd_votebooktypebean {

    private String ItemId;
    private String Name;
    public void setItemId(String ItemId) {
        this.ItemId = ItemId;
    }
    public String getItemId() {
        return ItemId;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
    public String getName() {
        return Name;
    }

}
