/*
 * Lists items in rows that each show a name, a unit and a cover image, which the shared image
 * loader fetches from the item's cover address. The adapter owns its list: the data methods change
 * it and then refresh the view. getData hands out the same live list, so changes made through it
 * appear only after the next refresh.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;

public class DigitalBZAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<DigitalBZBean> mList;
    private LayoutInflater mInflater;

    public DigitalBZAdapter(Activity context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the items, first dropping the old ones when isClearData is true.
     */
    public void addData(List<DigitalBZBean> data, boolean isClearData){
        if (isClearData) mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents: any existing items are cleared first, so afterwards the list holds
     * only data.
     */
    public void addData(List<DigitalBZBean> data){
        if (mList.size()>0) mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }
    public List<DigitalBZBean> getData(){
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
     * The id is the position, so ids shift whenever the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHold{
     TextView tv_bztitle,tv_bztime;
     ImageView iv_bzcover;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // A new row is inflated and its views are looked up once, then kept in the tag so that
        // recycled rows skip findViewById.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_digitalbz, parent, false);
            viewHold.tv_bztitle = (TextView) convertView.findViewById(R.id.tv_bztitle);
            viewHold.iv_bzcover = (ImageView) convertView.findViewById(R.id.iv_bzcover);
            viewHold.tv_bztime = (TextView) convertView.findViewById(R.id.tv_bztime);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        viewHold.tv_bztitle.setText(mList.get(position).getName());
        viewHold.tv_bztime.setText(mList.get(position).getUnit());
        // The loader is called on every bind, so a recycled row gets the cover of the item it now
        // shows.
        MyImageLoader.getInstance().displayImage(mList.get(position).getCover(), viewHold.iv_bzcover);
        return convertView;
    }
}
