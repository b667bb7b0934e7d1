/*
 * Maps books onto the shared cover-and-title rows: the cover image address is used as given, with
 * the title, and the author as the info text.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;

import net.drarorel.digitalroom_jiangsu.model.SannongTushuBean;

/**
 * 三农 -- 图书列表
 */
public class SanNongBookAdapter extends CoverTitleAdapter<SannongTushuBean> {

    public SanNongBookAdapter(Activity context) {
        super(context);
    }

    @Override
    protected String getCover(SannongTushuBean item) {
        return item.getCoverImage();
    }

    @Override
    protected String getTitle(SannongTushuBean item) {
        return item.getTitle();
    }

    @Override
    protected String getInfo(SannongTushuBean item) {
        return item.getAuthor();
    }
}
