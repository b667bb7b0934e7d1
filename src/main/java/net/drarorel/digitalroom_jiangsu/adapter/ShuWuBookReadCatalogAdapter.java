/*
 * Lists catalog entries held as maps, showing each map's "title" value and marking the row whose
 * position equals mSelectedPosition. setSelectedPosition stores the index and redraws. The field
 * starts at 0, so the first row is marked until a position is set.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;

public class ShuWuBookReadCatalogAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HashMap<String, Object>> mList = new ArrayList<>();
    private int mSelectedPosition;


    public ShuWuBookReadCatalogAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, so callers' changes affect what the adapter shows.
     */
    public List<HashMap<String, Object>> getmList() {
        return mList;
    }

    public void addData(List<HashMap<String, Object>> data, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A position outside the list simply marks no row.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;

        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_catalog, parent, false);
            hold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        HashMap<String, Object> hashMap = mList.get(position);
        // Each map needs a non-null "title" value; toString turns whatever object it holds into
        // the label.
        hold.tv_discipline.setText(hashMap.get("title").toString());
        if (mSelectedPosition == position) {
            hold.tv_discipline.setBackgroundResource(R.drawable.tv_circle_bg_green);
        } else {
            hold.tv_discipline.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    class ViewHold {
        TextView tv_discipline;
    }


}
