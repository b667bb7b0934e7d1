/*
 * Shows sign-in records as numbered text lines, one per SignLog, each holding the user name and
 * sign time. Pages arrive through addData, which replaces the rows when isFirstPage is true and
 * appends otherwise, and clear empties the list. Rows are recycled through a ViewHold tag holding
 * the single text view.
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
import net.drarorel.digitalroom_jiangsu.model.SignLog;

public class SignLogAdapter extends BaseAdapter {
    private Activity mContext;
    private List<SignLog> mList;
    private LayoutInflater mInflater;

    public SignLogAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<SignLog>();
    }


    /**
     * isFirstPage true drops existing records first; false appends. Observers are notified in both
     * cases.
     */
    public void addData(List<SignLog> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and notifies, so no rows show until the next addData.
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
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHold hold;
        View view;
        if (convertView == null) {
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_signlog, viewGroup, false);
            hold.tv_signlog = (TextView) view.findViewById(R.id.tv_signlog);
            view.setTag(hold);
        } else {
            view = convertView;
            hold = (ViewHold) view.getTag();
        }
        SignLog signLog = mList.get(i);
        // The number is the position plus one and follows list order, so appended pages continue
        // the count; row 0 for user "li" reads "1. li   " followed by the time, with three spaces
        // between name and time.
        hold.tv_signlog.setText((i+1)+". "+signLog.getUsername() + "   " + signLog.getSigntime());
        return view;
    }

    class ViewHold {
        TextView tv_signlog;
    }
}
