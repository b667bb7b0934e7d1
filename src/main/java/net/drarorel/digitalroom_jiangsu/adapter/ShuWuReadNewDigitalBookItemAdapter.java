/*
 * Grid cells for digital books: the cover address is used as given and the caption is the book
 * name.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;

/**
 * 数字图书宫格：封面和书名
 */
public class ShuWuReadNewDigitalBookItemAdapter extends ShuWuCoverItemAdapter<DigitalBookBean> {

    public ShuWuReadNewDigitalBookItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] getTexts(DigitalBookBean data) {
        return new String[]{data.getCover(), data.getBookName()};
    }
}
