/*
 * Grid cells for audio books. E.g. a Remark of local with cover /a.jpg yields the site prefix
 * followed by /a.jpg, while any other Remark, including null, keeps the cover as given.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;

/**
 * 有声书（及课件）宫格：封面和书名。本地资源（Remark 为 local）的封面是站内路径，
 * 接在站点地址后（同 ShuWuListenBookViewHolder）。
 */
public class ShuWuReadNewListenBookItemAdapter extends ShuWuCoverItemAdapter<ListenBookBean> {

    public ShuWuReadNewListenBookItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] getTexts(ListenBookBean data) {
        String cover = "local".equals(data.getRemark()) ? "https://reading.example" + data.getCover() : data.getCover();
        return new String[]{cover, data.getBookName()};
    }
}
