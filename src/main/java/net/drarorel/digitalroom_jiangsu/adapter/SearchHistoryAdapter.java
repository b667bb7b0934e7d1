/*
 * Shows stored search terms, one per row, in the platform's single-line text layout. The data only
 * grows through addData and only empties through clear, and each change rebinds the whole list.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.SearchHistory;

/**
 * 搜索历史列表：每行显示一个搜索词
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private List<SearchHistory> mList = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * searchConditions 是搜索页的条件名称，列表不显示条件
     */
    public SearchHistoryAdapter(Context context, int[] searchConditions) {
        // The condition array is accepted but not stored.
        mInflater = LayoutInflater.from(context);
    }

    public void addData(List<SearchHistory> datas) {
        // Appends rather than replaces, so adding the same page twice lists its terms twice; a
        // null list throws from addAll.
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which is why the whole row is
            // cast to TextView when it is bound.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getHistory());
        return convertView;
    }
}
