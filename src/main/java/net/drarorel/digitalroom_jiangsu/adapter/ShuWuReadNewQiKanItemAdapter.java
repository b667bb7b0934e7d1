/*
 * Grid cells for periodicals: the cover address is used as given, with getChnkm as the caption.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBean;

/**
 * 期刊宫格：封面和刊名
 */
public class ShuWuReadNewQiKanItemAdapter extends ShuWuCoverItemAdapter<ShuWuReadQiKanBean> {

    public ShuWuReadNewQiKanItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] getTexts(ShuWuReadQiKanBean data) {
        return new String[]{data.getCover(), data.getChnkm()};
    }
}
