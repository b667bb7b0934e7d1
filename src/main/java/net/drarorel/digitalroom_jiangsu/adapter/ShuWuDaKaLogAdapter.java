/*
 * Lists ShuWuDaKaLogBean records, one row each showing the resource name, its type text and the
 * sign count. addData appends a page or, with isRefresh, replaces the rows first. clear empties
 * the list. Both redraw through notifyDataSetChanged, and getView reuses row views through the
 * ViewHold tag.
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
import net.drarorel.digitalroom_jiangsu.model.ShuWuDaKaLogBean;

public class ShuWuDaKaLogAdapter extends BaseAdapter {


    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ShuWuDaKaLogBean> mList;


    public ShuWuDaKaLogAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addData(List<ShuWuDaKaLogBean> data, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;

        // Views are found once per inflated row and kept in the tag for later reuse.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_dakalog, parent, false);
            hold.tv_source_title = (TextView) convertView.findViewById(R.id.tv_source_title);
            hold.tv_source_type = (TextView) convertView.findViewById(R.id.tv_source_type);
            hold.tv_source_count = (TextView) convertView.findViewById(R.id.tv_source_count);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        final ShuWuDaKaLogBean logBean = mList.get(position);
        hold.tv_source_title.setText(logBean.getResName());
        hold.tv_source_type.setText(logBean.getResTypeStr());
        // Concatenating with "" turns the count into text; passing a number to setText would make
        // TextView read it as a string resource id.
        hold.tv_source_count.setText(logBean.getSignCount() + "");


        return convertView;
    }

    class ViewHold {
        TextView tv_source_title;
        TextView tv_source_type;
        TextView tv_source_count;
    }

}
