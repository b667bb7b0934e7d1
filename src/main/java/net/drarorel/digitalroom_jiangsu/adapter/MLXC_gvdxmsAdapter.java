/*
 * Feeds a grid of MLXC_DXMSBean items. Each cell shows a title and a subtitle. addData replaces
 * the whole data set and clear empties it, both followed by a redraw, and getData hands out the
 * backing list. Cells are recycled through a ViewHold kept in the view tag.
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
import net.drarorel.digitalroom_jiangsu.model.MLXC_DXMSBean;

public class MLXC_gvdxmsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Activity mContext;
    private ArrayList<MLXC_DXMSBean> mList;
    public MLXC_gvdxmsAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<MLXC_DXMSBean>();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the data every time and never appends. After any call, the adapter holds exactly
     * the given items.
     */
    public void addData(List<MLXC_DXMSBean> list) {
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * This is the live backing list and not a copy, so changes made through it appear only after
     * the next notify.
     */
    public  List<MLXC_DXMSBean> getData(){
        return mList;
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
        // A layout is inflated only when there is no recycled view. Otherwise the cached holder
        // from the tag is reused.
        ViewHold viewHold = null;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_mlxcdxms, viewGroup, false);
            viewHold.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHold.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            viewHold.iv_headimg = (ImageView) view.findViewById(R.id.iv_headimg);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.tv_title.setText(mList.get(i).getTitle());
        // The subtitle is shown with a leading dash, so "X" appears as "-X".
        viewHold.tv_subtitle.setText("-"+mList.get(i).getSubtitle());
        return view;
    }
    class ViewHold {
        TextView tv_title , tv_subtitle;
        ImageView iv_headimg;
    }
}
