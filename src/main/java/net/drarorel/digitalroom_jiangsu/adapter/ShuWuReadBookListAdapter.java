/*
 * Backs a list of reading books. Callers push pages of ShuWuReadBookBean through addData, which
 * either replaces or extends the internal list and then triggers a redraw. getView binds each
 * bean's cover, title, update time and author into a row that is reused through a ViewHold tag, so
 * child views are looked up only once per inflated row.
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
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;

/**
 * 书屋阅读图书listViewAdapter
 */
public class ShuWuReadBookListAdapter extends BaseAdapter{
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadBookBean> mList;
    private String regMatchTag = "<[^>]*>";
    private String keyword = "";

    public ShuWuReadBookListAdapter(Activity context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<ShuWuReadBookBean>();
    }


    /**
     * When isFirst is true this is a fresh first page, so the old rows are dropped before
     * appending. When it is false, the new page is appended after the rows already shown. A null
     * datas makes addAll throw.
     */
    public void addData(List<ShuWuReadBookBean> datas, boolean isFirst){
        if(isFirst){
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void setKeyword(String keyworf){
        this.keyword = keyworf;

    }

    public void clear(){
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
        // The position doubles as the id, so an id follows the slot and not the book once the list
        // is reloaded.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        // A null view means the list has no recycled row to hand back, so a new one is inflated
        // and its child views are cached in the holder. Otherwise the holder stored in the tag is
        // reused.
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_shuwureadbook,viewGroup,false);
            viewHold.tv_swrbtitle = (TextView) view.findViewById(R.id.tv_swrbtitle);
            viewHold.tv_swrbdate = (TextView) view.findViewById(R.id.tv_swrbdate);
            viewHold.tv_swrbpublisher = (TextView) view.findViewById(R.id.tv_swrbpublisher);
            viewHold.iv_swrbcover = (ImageView) view.findViewById(R.id.iv_swrbcover);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        ShuWuReadBookBean bean = mList.get(i);

        // Every field is set on every call, because a recycled row still shows the previous bean's
        // values until it is overwritten.
        MyImageLoader.getInstance().displayImage(bean.getCover(),viewHold.iv_swrbcover);
        viewHold.tv_swrbtitle.setText(bean.getTitle());
        viewHold.tv_swrbdate.setText(bean.getUpdateTime());
        viewHold.tv_swrbpublisher.setText(bean.getAuthor());



        return view;
    }


    class ViewHold{
        ImageView iv_swrbcover;
        TextView tv_swrbtitle,tv_swrbdate,tv_swrbpublisher;

    }
}
