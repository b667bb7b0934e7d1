/*
 * Uses the book bean, but shows the update time rather than the author as the card's last line.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;

/**
 * 视频轮播页：封面、标题和更新时间
 */
public class ShuWuReadVideoViewHolder extends ShuWuReadBannerHolder<ShuWuReadBookBean> {

    @Override
    protected String[] getTexts(ShuWuReadBookBean data) {
        return new String[]{data.getCover(), data.getTitle(), data.getUpdateTime()};
    }
}
