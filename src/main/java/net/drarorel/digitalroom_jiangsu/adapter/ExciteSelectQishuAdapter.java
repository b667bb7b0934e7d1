/*
 * Shows a list of strings as tappable rows and reports a tap to its owner through a Handler. The
 * constructor copies the initial strings into the adapter's own list, and addData only appends,
 * with no clearing or duplicate check. Each tap posts a new Message with what = 1 and the row's
 * string as obj, so the Handler passed in has to handle what 1 and read obj as a String.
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
 * item_select_excite
 */
public class ExciteSelectQishuAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    private List<String> mList = new ArrayList<>();
    /**
     * Every tap goes to this Handler. It must be non-null because onClick sends to it without
     * checking.
     */
    Handler mHandler;

    public ExciteSelectQishuAdapter(Activity context, List<String> dataList, Handler handler) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Only the elements are copied, so later changes to dataList itself do not reach the
        // adapter.
        mList.addAll(dataList);
        mHandler = handler;
    }

    /**
     * New strings are appended after the existing ones and then the list rebinds.
     */
    public void addData(List<String> data) {
        mList.addAll(data);
        this.notifyDataSetChanged();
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
            convertView = mInflater.inflate(R.layout.item_select_excite, parent, false);
            hold.tv_province = (TextView) convertView.findViewById(R.id.tv_province);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // A new listener capturing this row's string is attached on every bind. A recycled view
        // would otherwise report the string of the row it was first built for.
        final String qishu = mList.get(position);

        hold.tv_province.setText(qishu);
        // 点击后把所选项通过 Handler 发出（what = 1）
        hold.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1;
                message.obj=qishu;
                mHandler.sendMessage(message);
            }
        });


        return convertView;
    }

    class ViewHold {
        TextView tv_province;
    }
}
