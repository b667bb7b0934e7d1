/*
 * Gives a newspaper item's cover, name and getZhuban value, in that order, to the shared banner
 * card.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;

/**
 * 报纸轮播页：封面、报纸名和主办单位
 */
public class ShuWuReadBaoZhiHolder extends ShuWuReadBannerHolder<DigitalBZBean> {

    @Override
    protected String[] getTexts(DigitalBZBean data) {
        return new String[]{data.getCover(), data.getName(), data.getZhuban()};
    }
}
