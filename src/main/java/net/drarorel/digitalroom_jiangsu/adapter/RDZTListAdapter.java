/*
 * Maps hot-topic articles onto the shared cover-and-title rows: the image address is used as
 * given, the title as the title, and the Chinese abstract as the info text.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;

import net.drarorel.digitalroom_jiangsu.model.RDZTBean;

/**
 * 热点主题文章列表：封面、标题，第二行为摘要
 */
public class RDZTListAdapter extends CoverTitleAdapter<RDZTBean> {

    public RDZTListAdapter(Activity context) {
        super(context);
    }

    @Override
    protected String getCover(RDZTBean item) {
        return item.getImg();
    }

    @Override
    protected String getTitle(RDZTBean item) {
        return item.getTitle();
    }

    @Override
    protected String getInfo(RDZTBean item) {
        return item.getAbstractChn();
    }
}
