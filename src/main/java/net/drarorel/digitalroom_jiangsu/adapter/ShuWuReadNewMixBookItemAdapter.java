/*
 * Grid cells for this book type: the cover address is used as given and the title is the caption.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.CnkiBookNewBean;

/**
 * 图书宫格：封面和书名
 */
public class ShuWuReadNewMixBookItemAdapter extends ShuWuCoverItemAdapter<CnkiBookNewBean> {

    public ShuWuReadNewMixBookItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] getTexts(CnkiBookNewBean data) {
        return new String[]{data.getCover(), data.getTitle()};
    }
}
