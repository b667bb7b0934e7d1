/*
 * Holds the rows for the reading-room lists and grids in a protected list that subclasses bind
 * from directly.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 书屋列表、宫格适配器的数据部分：addData（isFirst 为 true 时替换，否则追加）、clear 和按位置取数据
 */
public abstract class ShuWuListAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();

    public void addData(List<T> datas, boolean isFirst) {
        // E.g. with 10 rows held, adding 5 with isFirst false leaves 15, and with isFirst true
        // leaves 5; a null list throws from addAll.
        if (isFirst) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
