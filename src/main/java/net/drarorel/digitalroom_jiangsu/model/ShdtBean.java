/*
 * Read-only meeting-news item with title, author name, unit, insert time, image names and an extra
 * file path.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 三会动态，imgUrl为以分号分隔的图片名
 */
public class ShdtBean {

    private String title;
    private String realName;
    private String unit;
    private String insertTime;
    /**
     * imgUrl packs several names into one String; splitting "a.jpg;b.jpg" on ';' gives the two
     * names a.jpg and b.jpg.
     */
    private String imgUrl;
    private String exFilePath;

    public String getTitle() {
        return title;
    }

    public String getRealName() {
        return realName;
    }

    public String getUnit() {
        return unit;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getExFilePath() {
        return exFilePath;
    }
}
