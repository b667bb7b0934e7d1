/*
 * Lists the issues of a periodical within a year as plain text rows and reports a tap on an issue
 * to the Handler given at construction. The initial list is copied in the constructor and addData
 * only appends, so rows are never cleared or replaced here. Each bind attaches a click listener to
 * the row's text view that sends a message with what = 1 and the tapped QiKanQiInYearBean as obj.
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
import net.drarorel.digitalroom_jiangsu.model.QiKanQiInYearBean;

public class ShuWuReadQiKanQiAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Initialised at declaration so the constructor's addAll has a list to fill; the caller's
     * elements are copied in, so later changes to the caller's list do not reach the adapter.
     */
    private List<QiKanQiInYearBean> mList=new ArrayList<QiKanQiInYearBean>();
    private LayoutInflater mInflater;
    Handler mHandler;
    public ShuWuReadQiKanQiAdapter(Activity mContext, List<QiKanQiInYearBean> list, Handler mHandler) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mList.addAll(list);
        this.mHandler = mHandler;
    }

    /**
     * Appends after the existing issues without clearing and notifies observers.
     */
    public void addData(List<QiKanQiInYearBean> list) {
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHold hold;
        View view;
        if (convertView == null) {
            hold = new ViewHold();
            // Reuses the province-selection row layout; its single text view shows the issue
            // label.
            view = mInflater.inflate(R.layout.item_select_province, viewGroup,false);
            hold.tv_province = (TextView) view.findViewById(R.id.tv_province);
            view.setTag(hold);
        } else {
            view = convertView;
            hold = (ViewHold) view.getTag();
        }
        // qiBean is final so the listener can capture it; rebinding a recycled view replaces the
        // listener, so a tap reports the bean last bound to that row.
        final QiKanQiInYearBean qiBean = mList.get(position);
        hold.tv_province.setText(qiBean.getYearqi());
        hold.tv_province.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Message message = new Message();
                // what = 1 is the value the Handler sees for an issue selection, with the bean
                // itself in obj.
                message.what = 1;
                message.obj = qiBean;
                mHandler.sendMessage(message);
            }
        });
        return view;
    }

    class ViewHold {
        TextView tv_province;
    }
}
