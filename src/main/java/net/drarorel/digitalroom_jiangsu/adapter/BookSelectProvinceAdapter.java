/*
 * Lists Province objects by their province name and reports a tap by sending the whole tapped
 * Province to the Handler given in the constructor, as a Message with what = 1. The constructor
 * copies the starting list into the adapter's own ArrayList, and addData appends more entries
 * after it.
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

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.Province;

/**
 *@Descripe: 省份选择
 */

public class BookSelectProvinceAdapter extends BaseAdapter {
    private List<Province> mList;
    private Activity mContext;
    private LayoutInflater mInflater;
    Handler mHandler;

    public BookSelectProvinceAdapter(Activity mContext, List<Province> list, Handler handler) {
        this.mList = new ArrayList<>();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mList.addAll(list);
        mHandler = handler;

    }

    /**
     * Appends without clearing, so passing provinces that are already listed shows them twice.
     */
    public void addData(List<Province> datas) {
        mList.addAll(datas);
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
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_select_province, parent, false);
            hold.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Final so the listener captures this row's Province; the whole object, not only its name,
        // is put into the message.
        final Province province = mList.get(position);
        hold.tv_province.setText(province.getProvinceName());
        // Reassigned on every bind so a recycled row reports the province it currently shows.
        hold.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 1;
                message.obj = province;
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }

    class ViewHold {
        TextView tv_province;
    }
}
