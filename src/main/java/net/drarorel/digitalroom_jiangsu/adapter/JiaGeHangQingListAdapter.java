/*
 * Lists price-quote records, each row showing date, kind plus product name, market, and price plus
 * unit. Data arrives page by page through addData, and every change calls notifyDataSetChanged so
 * the attached list redraws.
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
import net.drarorel.digitalroom_jiangsu.model.JiaGeHangQingBean;

public class JiaGeHangQingListAdapter extends BaseAdapter{

    /**
     * Created empty at construction, so getCount is zero before any data is loaded.
     */
    private List<JiaGeHangQingBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private int mSelectedPosition;

    public JiaGeHangQingListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * With isFirstPage true the previous rows are cleared before appending, so a refresh replaces
     * the list and a later page extends it.
     */
    public void addData(List<JiaGeHangQingBean> list, boolean isFirstPage) {
        if(isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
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
        ViewHold holder = null;
        if(convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_jiagehangqing, parent, false);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
            holder.tv_district = (TextView) convertView.findViewById(R.id.tv_district);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Rows are read straight from mList by position, so position must be below getCount.
        JiaGeHangQingBean model = mList.get(position);
        holder.tv_date.setText(model.getDatetime());
        // Kind and product names are joined with no separator, as are price and unit; e.g. a price
        // of 3.5 and unit 元/斤 shows as 3.5元/斤.
        holder.tv_kind.setText(model.getKindname()+model.getProductname());
        holder.tv_district.setText(model.getMarketname());
        holder.tv_price.setText(model.getPrice()+model.getUnit());

        return convertView;
    }

    /**
     * Stores the position and forces a redraw of every visible row.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_date;
        TextView tv_kind;
        TextView tv_district;
        TextView tv_price;
    }
}
