/*
 * Read-only wall-chart entry whose fields start with capital letters: ID, Title, Cover, TypeName
 * and ImagesNums.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 书屋 -- 挂图
 */
public class ShuWuReadGuaTuBean {

    private String ID;
    private String Title;
    private String Cover;
    private String TypeName;
    /**
     * ImagesNums is a String, so a count such as "12" must be parsed before it is used as a
     * number.
     */
    private String ImagesNums;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getCover() {
        return Cover;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getImagesNums() {
        return ImagesNums;
    }
}
