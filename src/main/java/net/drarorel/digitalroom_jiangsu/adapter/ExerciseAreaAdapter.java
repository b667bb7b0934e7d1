/*
 * Lists province names from ProvinceBean rows and also records a selected index. Rows live in an
 * internal list that addData replaces or extends and clear empties, and each change triggers
 * notifyDataSetChanged. getView fills only the name field of each recycled row.
 * setSelectedPosition stores the index and forces a rebind of every visible row.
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
import net.drarorel.digitalroom_jiangsu.model.ProvinceBean;

public class ExerciseAreaAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * This is 0 until setSelectedPosition is first called, because of the int default.
     */
    private int selectedPosition;
    private List<ProvinceBean> mList = new ArrayList<>();

    public ExerciseAreaAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 下拉刷新或下拉加载数据
     */
    public void addData(List<ProvinceBean> data, boolean isRefresh) {
        // A refresh clears the existing provinces; otherwise the new ones are appended.
        if (isRefresh) {
            mList.clear();
        }

        mList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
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
        ViewHold hold;
        // The layout is inflated and both TextViews are looked up only when no recycled view is
        // supplied.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_area, parent, false);
            hold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            hold.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);


            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        ProvinceBean bean = mList.get(position);
        // Only the province name is written to the row on each bind.
        hold.tv_discipline.setText(bean.getProvinceName());


        return convertView;
    }


    /**
     * The index is stored and every visible row is rebound. No range check is made against the
     * list size.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    /**
     * The holder caches both TextViews of the row layout.
     */
    class ViewHold {
        TextView tv_discipline, tv_sel;
    }

}
