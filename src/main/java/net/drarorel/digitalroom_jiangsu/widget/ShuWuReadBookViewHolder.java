/*
 * Gives a book's cover address, title and author, in that order, for the card's image and two text
 * lines.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;

/**
 * 图书轮播页：封面、书名和作者
 */
public class ShuWuReadBookViewHolder extends ShuWuReadBannerHolder<ShuWuReadBookBean> {

    @Override
    protected String[] getTexts(ShuWuReadBookBean data) {
        return new String[]{data.getCover(), data.getTitle(), data.getAuthor()};
    }
}
