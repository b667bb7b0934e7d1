/*
 * Base list adapter for one column of a cascading picker. Subclasses supply only an item's display
 * name, and the row at the selected position is drawn in the header colour. addData replaces the
 * whole list and moves the highlight back to row 0, so a column refilled after a change in the
 * level above starts on its first row. setSelectedPosition only moves the highlight.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * 级联菜单的一列：每行显示名称，选中的一行用标题栏颜色显示。
 * 换数据时选中位置回到 0；传入 null 时显示空列。
 */
public abstract class CascadingLevelAdapter<T> extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<T> mList = new ArrayList<>();
    private int mSelectedPosition;

    public CascadingLevelAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        addData(list);
    }

    /**
     * 显示名称
     */
    protected abstract String getName(T item);

    public void addData(List<T> list) {
        // A null list becomes an empty one, so getCount returns 0 and the column shows no rows.
        // The given list itself is kept and shown as is.
        mList = list == null ? new ArrayList<T>() : list;
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // There is no range check: a position outside the list simply leaves no row highlighted.
        mSelectedPosition = selectedPosition;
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
        // Rows are recycled, and both the name and the colour are set on every call, so a reused
        // row never keeps its old values.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(getName(mList.get(position)));
        tv_name.setTextColor(mContext.getResources().getColor(position == mSelectedPosition
                ? R.color.main_header_bg : R.color.text_color_black));
        return convertView;
    }
}
