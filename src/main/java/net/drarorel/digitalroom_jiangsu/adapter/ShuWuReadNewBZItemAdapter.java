/*
 * Backs a grid of DigitalBZBean entries, each cell showing a cover image loaded through
 * MyImageLoader and the entry's name. Data arrives through addData and is drawn by getView with a
 * recycled-view holder.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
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

public class ShuWuReadNewBZItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DigitalBZBean> mList;

    public ShuWuReadNewBZItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }
    /**
     * isFirst true clears the current entries so the grid holds only datas, and false appends;
     * either way the grid is told to redraw.
     */
    public void addData(List<DigitalBZBean> datas, boolean isFirst){
        if(isFirst){
            mList.clear();
        }
        mList.addAll(datas);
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
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        // Only a new cell is inflated and has its views looked up; a recycled cell returns its
        // cached ViewHold from the tag. Both paths then rebind the cover and name for position i.
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_bzitemtest,viewGroup,false);
            viewHold.iv_cover = (ImageView)view.findViewById(R.id.iv_cover);
            viewHold.tv_content = (TextView)view.findViewById(R.id.tv_content);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold)view.getTag();
        }
        MyImageLoader.getInstance().displayImage(mList.get(i).getCover(),viewHold.iv_cover);
        viewHold.tv_content.setText(mList.get(i).getName());
        return view;
    }

    private class ViewHold{
        ImageView iv_cover;
        TextView tv_content;
    }
}
