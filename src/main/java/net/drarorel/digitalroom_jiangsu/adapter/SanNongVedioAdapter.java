/*
 * Maps videos onto the shared cover-and-title rows using the cover image address and the title;
 * getInfo is not overridden, so the base class's own getInfo applies.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;

import net.drarorel.digitalroom_jiangsu.model.SannongShiPinBean;

/**
 * 三农 -- 视频列表
 */
public class SanNongVedioAdapter extends CoverTitleAdapter<SannongShiPinBean> {

    public SanNongVedioAdapter(Activity context) {
        super(context);
    }

    @Override
    protected String getCover(SannongShiPinBean item) {
        return item.getCoverImage();
    }

    @Override
    protected String getTitle(SannongShiPinBean item) {
        return item.getTitle();
    }
}
