/*
 * Builds the cover address by appending the item's image name to a fixed download prefix, then
 * gives the title and the getZhubian1 value as the card's text lines.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import net.drarorel.digitalroom_jiangsu.model.TeachBook;

/**
 * 教材轮播页：封面（图片名接在下载地址后，同 ShuWuReadMixBookListAdapter）、书名和主编
 */
public class ShuWuReadTeachBookViewHolder extends ShuWuReadBannerHolder<TeachBook> {

    @Override
    protected String[] getTexts(TeachBook data) {
        return new String[]{"http://images.example/filedownload/" + data.getImg(), data.getTitle(), data.getZhubian1()};
    }
}
