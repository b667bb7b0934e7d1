/*
 * Supplies subject (学科) names from Exercise_XueKe to a ListView, binding each name into the
 * tv_discipline field of an item_lv_area row and reusing cached views through the ViewHold tag.
 * Rows are loaded by addData, either replacing (first=true) or appending, and every change redraws
 * the list. getDatas hands out the backing list itself, and setSelectedPosition stores an index
 * and triggers a redraw.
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

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.Exercise_XueKe;

/**
 * 描述：学科
 */
public class ExerciseXuekeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Created with the field, so the adapter shows no rows before the first addData.
     */
    private List<Exercise_XueKe> mList= new ArrayList<>();
    private int mSelectedPosition;


    public ExerciseXuekeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * first=true empties the list before appending, so a new query replaces old results; false
     * adds the rows after the existing ones.
     */
    public void addData(List<Exercise_XueKe> list, boolean first) {
        if (first) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it reach getView
     * without a notifyDataSetChanged unless the caller triggers one.
     */
    public List<Exercise_XueKe> getDatas(){
        return mList;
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
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_area, parent, false);
            viewHold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            viewHold.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        Exercise_XueKe xuekebean = mList.get(position);
        String name = xuekebean.getName();
        viewHold.tv_discipline.setText(name);
        return convertView;
    }

    class ViewHold {
        TextView tv_discipline;
        TextView tv_sel;
    }
    /**
     * The index is stored as given, without a range check, and the list is asked to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
