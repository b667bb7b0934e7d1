/*
 * Gives a GuaTu item's cover address, title and type name, in that order, for the shared banner
 * card.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import net.drarorel.digitalroom_jiangsu.model.ShuWuReadGuaTuBean;

/**
 * 挂图轮播页：封面、标题和分类名
 */
public class ShuWuReadGuaTuViewHolder extends ShuWuReadBannerHolder<ShuWuReadGuaTuBean> {

    @Override
    protected String[] getTexts(ShuWuReadGuaTuBean data) {
        return new String[]{data.getCover(), data.getTitle(), data.getTypeName()};
    }
}
