/*
 * Gives a periodical's cover address, its getChnkm value as the title, and its unit as the card's
 * last line.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBean;

/**
 * 期刊轮播页：封面、刊名和主办单位
 */
public class ShuWuReadQiKanViewHolder extends ShuWuReadBannerHolder<ShuWuReadQiKanBean> {

    @Override
    protected String[] getTexts(ShuWuReadQiKanBean data) {
        return new String[]{data.getCover(), data.getChnkm(), data.getUnit()};
    }
}
