/*
 * Feeds a list view with picture-set rows, one per ShuWuReadGuaTuBean, each showing a cover, a
 * title, a type name and an image count. Callers load rows through addData, which either replaces
 * or appends, and getView binds each row while reusing recycled views through a tag-held ViewHold.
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
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadGuaTuBean;

public class ShuWuReadGuaTuListAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadGuaTuBean> mList;

    private String regMatchTag = "<[^>]*>";
    private String keyword = "";

    public ShuWuReadGuaTuListAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }
    /**
     * When isFirst is true the old rows are dropped first, so a fresh query replaces the list and
     * later pages append; notifyDataSetChanged then makes the list redraw with the new count.
     */
    public void addData(List<ShuWuReadGuaTuBean> datas,boolean isFirst){
        if(isFirst){
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int i) {
        return mList.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the slot rather than the bean, and a
        // replaced list reuses the same ids.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        // A null view means no recycled row is available, so the row is inflated and its child
        // views are cached in a ViewHold on the tag; later reuse then skips findViewById.
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_shuwureadbook,viewGroup,false);
            viewHold.tv_swrbtitle = (TextView)view.findViewById(R.id.tv_swrbtitle);
            viewHold.tv_swrbdate = (TextView)view.findViewById(R.id.tv_swrbdate);
            viewHold.tv_swrbpublisher = (TextView)view.findViewById(R.id.tv_swrbpublisher);
            viewHold.iv_swrbcover = (ImageView)view.findViewById(R.id.iv_swrbcover);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        ShuWuReadGuaTuBean bean = mList.get(i);
        MyImageLoader.getInstance().displayImage(bean.getCover(),viewHold.iv_swrbcover);
        viewHold.tv_swrbtitle.setText(bean.getTitle());
        // The date view is filled with the type name, and the publisher view with the image count
        // followed by the suffix 张, so a count of 12 shows as "12张".
        viewHold.tv_swrbdate.setText(bean.getTypeName());
        viewHold.tv_swrbpublisher.setText(bean.getImagesNums()+"张");
        return view;
    }

    class ViewHold{
        TextView tv_swrbtitle;
        TextView tv_swrbdate;
        TextView tv_swrbpublisher;
        ImageView iv_swrbcover;
    }
}
