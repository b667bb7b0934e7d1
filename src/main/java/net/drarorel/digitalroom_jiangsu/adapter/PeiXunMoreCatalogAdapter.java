/*
 * Backs a list of training catalogs in which one entry is highlighted as selected. addData fills
 * or extends the list, and setSelectedPosition moves the highlight and redraws. Each row shows the
 * catalog's type name, with two specific names replaced by shorter labels.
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
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.PeiXunCatelogBean;

public class PeiXunMoreCatalogAdapter extends BaseAdapter {

    private List<PeiXunCatelogBean> mList;
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted before setSelectedPosition is ever called; the
     * value is not checked against the list size.
     */
    private int mSelectedPosition;
    private LayoutInflater mInflater;

    public PeiXunMoreCatalogAdapter(Context context) {
        mList = new ArrayList<>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 加载数据
     *
     * @param list        数据
     * @param isFirstPage 是否是第一页
     */
    public void addData(List<PeiXunCatelogBean> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_catalog, parent, false);
            holder.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // The type name must be non-null, because equals is called on it.
        String typename = mList.get(position).get_typename();
        if (typename.equals("农民")) {
            typename = "农技";

        } else if (typename.equals("农村妇女")) {
            typename = "女性";
        }
        holder.tv_discipline.setText(typename);

        // Both branches set a background, so a recycled row never keeps the highlight of the
        // position it showed before.
        if (mSelectedPosition == position) {
            holder.tv_discipline.setBackgroundResource(R.drawable.tv_circle_bg_green);
        } else {
            holder.tv_discipline.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    /**
     * 设置选中项
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        // notifyDataSetChanged rebinds the visible rows, which moves the highlight to the new
        // position.
        this.mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_discipline;
    }
}
