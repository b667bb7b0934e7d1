/*
 * Lists saved delivery addresses in the province-picker row layout and, on tap, posts message 1
 * carrying the chosen address to the screen's handler. The list is held by reference, not copied,
 * so a caller that changes it must call notifyDataSetChanged itself for the rows to update.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.HistoryAddressBean;

/**
 * 历史收货地址列表：点击一行时向 handler 发送 what=1、obj 为该地址的消息
 */
public class HistoryAddressAdapter extends BaseAdapter {
    private List<HistoryAddressBean> mList;
    private LayoutInflater mInflater;
    private Handler mHandler;

    public HistoryAddressAdapter(Activity context, List<HistoryAddressBean> list, Handler handler) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mHandler = handler;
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
        // Only a fresh row is inflated; parent is passed for layout params, but the row is not
        // attached.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_province, parent, false);
        }
        final HistoryAddressBean address = mList.get(position);
        String text = address.getDj_name();
        // “新地址”一行只有名称
        if (address.getDj_addressdetail() != null) {
            // A full row reads name, phone, then province, city, county and detail run together;
            // e.g. name A, phone 138, province P, city C, county X, detail D gives "A 138 PCXD".
            text += " " + address.getDj_phone() + " " + address.getDj_province() + address.getDj_city()
                    + address.getDj_county() + address.getDj_addressdetail();
        }
        TextView tv_province = (TextView) convertView.findViewById(R.id.tv_province);
        tv_province.setText(text);
        // Replaced on every bind so a recycled row sends its current address.
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendMessage(mHandler.obtainMessage(1, address));
            }
        });
        return convertView;
    }
}
