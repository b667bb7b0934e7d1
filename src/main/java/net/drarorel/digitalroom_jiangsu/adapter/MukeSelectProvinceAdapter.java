/*
 * Lists cities for picking one, showing each MukeCityData's name in a row. A tap does not act on
 * its own. It posts a Message with what 1 and the tapped city as obj to the Handler given to the
 * constructor, so the handler's owner decides what a pick does. The constructor copies the initial
 * cities, and addData appends more.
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
import net.drarorel.digitalroom_jiangsu.model.MukeCityData;

public class MukeSelectProvinceAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MukeCityData> mList = new ArrayList<>();
    /**
     * Receives the selection messages; it must be non-null before any row is tapped.
     */
    Handler mHandler;


    /**
     * city_data must be non-null; its entries are copied into this adapter's own list.
     */
    public MukeSelectProvinceAdapter(Activity context, List<MukeCityData> city_data,Handler handler) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList.addAll(city_data);
        this.mHandler=handler;
    }

    /**
     * Appends without clearing, so passing the same cities twice lists them twice.
     */
    public void addData(List<MukeCityData> list) {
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
        ViewHold viewHold;

        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_select_province, parent, false);
            viewHold.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(viewHold);

        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        MukeCityData province = mList.get(position);
        viewHold.tv_province.setText(province.getCityname());

        // The listener is rebuilt on every bind so it captures this position's city; otherwise a
        // recycled row would report the city it showed before.
        viewHold.tv_province.setOnClickListener(new View.OnClickListener() {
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
