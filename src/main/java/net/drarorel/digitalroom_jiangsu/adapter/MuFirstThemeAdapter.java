/*
 * Shows one level of course themes as a list of names with one row highlighted. The list is
 * untyped and getName casts each item, so the list given to addData must hold the type the
 * concrete adapter expects, or binding fails with a ClassCastException.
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
import net.drarorel.digitalroom_jiangsu.model.Mu_FirstTheme;

/**
 * 慕课一级主题列表，选中的一行用标题栏颜色显示。二、三级主题的适配器继承它，只换取名称的方式
 */
public class MuFirstThemeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<?> mList = new ArrayList<>();
    private int mSelectedPosition;

    public MuFirstThemeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 替换整个列表，null 当作空列表；选中行回到第一行
     */
    public void addData(List<?> list) {
        // The caller's list is kept, not copied.
        mList = list == null ? new ArrayList<>() : list;
        // Reset because the old index may not exist in the new list; e.g. after choosing row 4 of
        // 6 and then loading 3 items, row 0 is highlighted.
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // There is no bounds check: an index outside the list leaves every row in the normal
        // color.
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    protected String getName(Object item) {
        return ((Mu_FirstTheme) item).getName();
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
            convertView = mInflater.inflate(R.layout.item_lv_area, parent, false);
        }
        TextView tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
        tv_discipline.setText(getName(mList.get(position)));
        // Both colors are set on each bind because a recycled row keeps the color of the row it
        // showed before.
        tv_discipline.setTextColor(mContext.getResources().getColor(
                position == mSelectedPosition ? R.color.main_header_bg : R.color.text_color_black));
        return convertView;
    }
}
