/*
 * Feeds a grid with plain strings, one text cell per string, loaded and refreshed through addData
 * and notifyDataSetChanged; the second-level catalog adapter creates one per row and fills it with
 * addData(List).
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * Description: 价格行情三级目录
 */

public class JGHQSecondGridCatalogAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private ArrayList<String> mList;
    private Activity mContext;

    public JGHQSecondGridCatalogAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<String>();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends unless isFirstPage is true, in which case the old strings are dropped first.
     */
    public void addData(List<String> list, boolean isFirstPage) {
        if(isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents, so calling again with the same list yields the same cells rather than
     * duplicates.
     */
    public void addData(List<String> list) {
        if(mList.size()>0)mList.clear();
        mList.addAll(list);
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
        // Ids are just positions, so they stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_jghqgridcatalog, parent, false);
            holder.tv_bztitle = (TextView) convertView.findViewById(R.id.tv_bztitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        holder.tv_bztitle.setText(mList.get(position));
        return convertView;
    }

    class ViewHold {
        TextView tv_bztitle;
    }
}
