/*
 * Lists prize-draw results, one ZPZJList per row, showing the winner, the date and the reward.
 * addData appends or replaces rows and clear empties them, and both notify the list so getView
 * reads the new contents by position. Row views are recycled through a ViewHold stored in each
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
import net.drarorel.digitalroom_jiangsu.model.ZPZJList;

public class LuckPanLogActivityAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mContext;
    private List<ZPZJList> mList;

    public LuckPanLogActivityAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<ZPZJList>();
    }

    /**
     * When isClear is false, the new rows are added after the existing ones. When it is true, only
     * the new rows remain.
     */
    public void addData(List<ZPZJList> list, boolean isClear) {
        if (isClear) {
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The holder pattern inflates and looks up the three text views once per row view and then
        // reuses them when Android passes the view back.
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_zajiangdongtai, viewGroup, false);
            viewHold.tv_jiangperson = (TextView) convertView.findViewById(R.id.tv_jiangperson);
            viewHold.tv_jiangdate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHold.tv_jiangname = (TextView) convertView.findViewById(R.id.tv_jiangname);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        ZPZJList zjList = mList.get(i);
        // City and real name are joined with no separator, so a city "A" and a name "B" show as
        // "AB".
        viewHold.tv_jiangperson.setText(zjList.getCity()+zjList.getRealName());
        viewHold.tv_jiangdate.setText(zjList.getDateTime());
        // The reward name is shown after a fixed label string.
        viewHold.tv_jiangname.setText("获得" + zjList.getRewardName());
        return convertView;
    }

    class ViewHold {
        TextView tv_jiangperson, tv_jiangdate, tv_jiangname;
    }
}
