/*
 * Base grid-cell binder for reading-room resources. Each cell asks the subclass for a two-entry
 * array, passes entry 0 with the cover view to MyImageLoader, and writes entry 1 as the caption.
 * Only new cells are inflated, so each bind overwrites a recycled cell.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;

/**
 * 书屋资源的宫格：每格一张封面和一行标题（同 ShuWuReadNewBookItemAdapter），
 * 子类只给出各自资源的 {封面地址, 标题}。
 */
public abstract class ShuWuCoverItemAdapter<T> extends ShuWuListAdapter<T> {

    private LayoutInflater mInflater;

    public ShuWuCoverItemAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_itemtest, viewGroup, false);
        }
        // The array needs at least two entries, or reading index 1 throws.
        String[] texts = getTexts(mList.get(i));
        MyImageLoader.getInstance().displayImage(texts[0], (ImageView) view.findViewById(R.id.iv_cover));
        ((TextView) view.findViewById(R.id.tv_content)).setText(texts[1]);
        return view;
    }

    /** 封面地址、标题 */
    protected abstract String[] getTexts(T data);
}
