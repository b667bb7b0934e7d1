/*
 * Shows ForModelList items in a ListView and tracks a multi-selection in a parallel Boolean list,
 * one flag per item. setSelectedPosition toggles the flag of a tapped row. getView colors flagged
 * rows with R.color.home_title and other rows black, and getSelForthDisciplins collects the
 * flagged items. The flag list is held by reference, so the caller's list sees every toggle.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.ForModelList;

public class ForthModelAdapter extends BaseAdapter {

    private int mSelectedPosition;

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Boolean> mflags = new ArrayList<>();

    public ForthModelAdapter(Context context , List<ForModelList> list, List<Boolean> flags) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mflags = flags;
        addData(list , flags);
    }


    /**
     * Replaces both lists and resets the selected position to 0, and a null input becomes an empty
     * list. The flag list must be as long as the item list, since getView and
     * getSelForthDisciplins index one list by the other.
     */
    public void addData(List<ForModelList> mlist , List<Boolean> list) {
        if (mlist == null) {
            mList = new ArrayList<>();
        }else {
            mList = mlist;
        }
        if (list == null) {
            mflags = new ArrayList<>();
        }else {
            mflags = list;
        }
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView menuItem = ((TextView) convertView.findViewById(R.id.tv_name));
        // Reads this row's flag, which throws when there are fewer flags than items.
        if (mflags.get(position)) {
            menuItem.setTextColor(mContext.getResources().getColor(R.color.home_title));
        }else {
            menuItem.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        }
        menuItem.setText(mList.get(position).getForXuekeName());
        return convertView;
    }

    private List<ForModelList> mList;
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

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Walks the flag list and keeps the items whose flag is true, in order. Example: flags [false,
     * true, true] return items 1 and 2.
     */
    public List<ForModelList> getSelForthDisciplins() {

        List<ForModelList> mSelForthList = new ArrayList<>();
        for (int i = 0; i < mflags.size(); i++) {
            ForModelList mForthItem = new ForModelList();
            if (mflags.get(i)) {
                mSelForthList.add(mList.get(i));
            }
       }
        return mSelForthList;
    }

    /**
     * Toggles rather than sets, so tapping the same row twice clears it. The position must lie
     * within the flag list.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        if (mflags.get(position)) {
            mflags.set(mSelectedPosition , false);
        }else {
            mflags.set(mSelectedPosition , true);
        }
        notifyDataSetChanged();
    }
}
