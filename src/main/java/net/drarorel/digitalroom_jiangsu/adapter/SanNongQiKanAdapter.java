/*
 * Maps periodicals onto the shared cover-and-title rows: the cover address is used as given, with
 * the title, and the periodical's type as the info text.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;

import net.drarorel.digitalroom_jiangsu.model.DZQikanBean;

/**
 * 党政 -- 红色期刊列表
 */
public class SanNongQiKanAdapter extends CoverTitleAdapter<DZQikanBean> {

    public SanNongQiKanAdapter(Activity context) {
        super(context);
    }

    @Override
    protected String getCover(DZQikanBean item) {
        return item.getCover();
    }

    @Override
    protected String getTitle(DZQikanBean item) {
        return item.getTitle();
    }

    @Override
    protected String getInfo(DZQikanBean item) {
        return item.getType();
    }
}
