/*
 * Lists notification entries (TongzhiBean), each with a title and an insertion time. addData
 * appends or replaces the rows and clear empties them, and both call notifyDataSetChanged so
 * getView reads the changed list by position. Row views are reused through a holder stored in each
 * view's tag.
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
import net.drarorel.digitalroom_jiangsu.model.TongzhiBean;

public class MessageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mContext;
    private List<TongzhiBean> mList;

    public MessageAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With isClean set to true the list is emptied first, which suits a refresh. With false the
     * rows are added after the current ones, which suits loading more.
     */
    public void addData(List<TongzhiBean> list, boolean isClean) {
        if (isClean) {
            mList.clear();
        }
        mList.addAll(list);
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
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_message, viewGroup, false);
            viewHold.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHold.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        TongzhiBean bean = mList.get(i);
        viewHold.tv_title.setText(bean.getTitle());
        // Turns a timestamp that has a "T" between date and time into one with a space there.
        // String.replace changes every "T" in the string, not only the first.
        viewHold.tv_time.setText(bean.getInsertTime().replace("T", " "));
        return view;
    }
    class ViewHold {
        TextView tv_title , tv_time;
    }
}
