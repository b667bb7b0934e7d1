/*
 * Mutable record of four ints (Id, FatherId, ItemId, IsDelete) and three strings (FatherName,
 * Name, Note), each kept exactly as set. It implements Serializable but declares no
 * serialVersionUID, so Java derives one from the class shape. Adding, removing or retyping a field
 * then changes that value, and copies serialized before the change can no longer be read.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class Bxdd_tpTypeNameBean implements Serializable{

    private int Id;
    private int FatherId;
    private String FatherName;
    private int ItemId;
    private String Name;
    private String Note;
    /**
     * IsDelete is an int rather than a boolean; it reads 0 until set, and nothing here gives
     * meaning to any value.
     */
    private int IsDelete;

    public void setId(int Id) {
        this.Id = Id;
    }
    public int getId() {
        return Id;
    }

    public void setFatherId(int FatherId) {
        this.FatherId = FatherId;
    }
    public int getFatherId() {
        return FatherId;
    }

    public void setFatherName(String FatherName) {
        this.FatherName = FatherName;
    }
    public String getFatherName() {
        return FatherName;
    }

    public void setItemId(int ItemId) {
        this.ItemId = ItemId;
    }
    public int getItemId() {
        return ItemId;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
    public String getName() {
        return Name;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }
    public String getNote() {
        return Note;
    }

    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }
    public int getIsDelete() {
        return IsDelete;
    }
}
