/*
 * Lists province names and reports a tap by sending the tapped name to the Handler given in the
 * constructor, as a Message with what = 1. The constructor copies the starting list into the
 * adapter's own ArrayList, and addData appends more names after it.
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

/**
 *@Descripe: 省份选择
 */

public class BookSelectHeNanProvinceAdapter extends BaseAdapter {
    private List<String> mList;
    private Activity mContext;
    private LayoutInflater mInflater;
    Handler mHandler;

    public BookSelectHeNanProvinceAdapter(Activity mContext, List<String> list, Handler handler) {
        this.mList = new ArrayList<>();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mList.addAll(list);
        mHandler = handler;

    }

    /**
     * Appends without clearing, so passing names that are already present shows them twice.
     */
    public void addData(List<String> datas) {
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
        final String province = mList.get(position);
        hold.tv_province.setText(province);
        // The listener is set again on every bind, so a recycled row reports the name it shows now
        // rather than the one it showed before.
        hold.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiving handler gets the name in obj, with what = 1 to tell this message
                // apart from others.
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
