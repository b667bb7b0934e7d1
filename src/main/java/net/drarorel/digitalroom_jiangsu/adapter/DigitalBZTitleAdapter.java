/*
 * Lists title beans in one-line text rows, showing only each bean's title. It uses the same row
 * layout as DigitalBZQiAdapter. The adapter owns its list, which addData and clear change before
 * refreshing, and getData hands out that same list.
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
import net.drarorel.digitalroom_jiangsu.model.DigitalBZTitleBean;

public class DigitalBZTitleAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<DigitalBZTitleBean> mList;
    private LayoutInflater mInflater;

    public DigitalBZTitleAdapter(Activity context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the items, clearing first when isClearData is true. For example, two items plus
     * three gives five, or three when the flag is set.
     */
    public void addData(List<DigitalBZTitleBean> data, boolean isClearData){
        if (isClearData) mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Ends up holding only data, because any existing items are cleared first.
     */
    public void addData(List<DigitalBZTitleBean> data){
        if (mList.size()>0) mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }
    public List<DigitalBZTitleBean> getData(){
        return mList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The id is the position, so ids move when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHold{
     TextView tv_bztitle;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_digitalbzqi, parent, false);
            viewHold.tv_bztitle = (TextView) convertView.findViewById(R.id.tv_bztitle);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // Only the title is shown; no other field of the bean is read here.
        viewHold.tv_bztitle.setText(mList.get(position).getTitle());
        return convertView;
    }
}
