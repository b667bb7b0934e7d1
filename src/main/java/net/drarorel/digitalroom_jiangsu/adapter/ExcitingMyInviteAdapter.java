/*
 * Lists invitation records as numbered rows showing name, area, the DW value and the date part of
 * a timestamp. It uses the same row layout as ExcitingMyInvClassAdapter but fills the tv_dw field
 * that adapter hides. Rows come from an internal list changed through addData, which replaces or
 * appends, and through clear, and each change triggers notifyDataSetChanged.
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
import net.drarorel.digitalroom_jiangsu.model.ExciteInviteModel;

public class ExcitingMyInviteAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    private List<ExciteInviteModel> mList;

    public ExcitingMyInviteAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * 下拉刷新或下拉加载数据
     */
    public void addData(List<ExciteInviteModel> data, boolean isRefresh) {
        // A refresh drops the existing rows before the new ones are added; otherwise they are
        // appended.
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
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_excitemyinvite, parent, false);
            hold.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            hold.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            hold.tv_dw = (TextView) convertView.findViewById(R.id.tv_dw);
            hold.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        ExciteInviteModel bean = mList.get(position);
        // The number is added before the concatenation, so positions 0, 1 and 2 show "1", "2" and
        // "3".
        hold.tv_id.setText(position + 1+"");
        hold.tv_name.setText(bean.getName());
        hold.tv_area.setText(bean.getArea());
        // This adapter only sets the text of tv_dw and never changes its visibility, so the field
        // keeps whatever visibility the layout gives it.
        hold.tv_dw.setText(bean.getDW());
        // Only the part before the first "T" of the timestamp is displayed. A string without "T"
        // appears in full.
        hold.tv_date.setText(bean.getInvDate().split("T")[0]);
        return convertView;
    }


    /**
     * The holder caches the row's five TextViews between binds.
     */
    private class ViewHold {
        TextView tv_id, tv_name, tv_area, tv_dw, tv_date;
    }
}
