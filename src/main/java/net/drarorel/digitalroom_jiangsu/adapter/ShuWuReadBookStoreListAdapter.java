/*
 * Lists book resources with cover, title, update time, author, a pinned marker and an optional
 * selection checkbox. A "none" placeholder is kept as the last entry to draw a no-data row.
 * addData either replaces or extends mList: it removes the old trailing placeholder, then appends
 * the new page and a fresh placeholder. setShow, setPos, clearAllSelect and setAllSelect change
 * selection state that getView reads back. Each mutator ends with notifyDataSetChanged so visible
 * rows are rebound.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.BookStoreBean;

/**
 * 资源图书listViewAdapter
 */
public class ShuWuReadBookStoreListAdapter extends BaseAdapter{
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<BookStoreBean> mList;
    /**
     * Adapter-wide switch for the selection checkboxes; getView reads it for every row.
     */
    private boolean isShow = false;
    private int pos;

    public ShuWuReadBookStoreListAdapter(Activity context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<BookStoreBean>();
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    /**
     * Stores pos and flips that item's select flag. An index outside 0..size-1 makes get throw
     * IndexOutOfBoundsException.
     */
    public void setPos(int pos) {
        this.pos = pos;
        if (mList.get(pos).isSelect()){
            mList.get(pos).setSelect(false);
        }else{
            mList.get(pos).setSelect(true);
        }
        notifyDataSetChanged();
    }


    /**
     * For example, with 5 items plus the placeholder (6 entries), appending a page of 4 removes
     * index 5, adds the 4 items and a new placeholder, and ends at 10 entries. When isFirst is
     * true the list is cleared instead, so no removal check is needed.
     */
    public void addData(List<BookStoreBean> datas, boolean isFirst){
        BookStoreBean bean=new BookStoreBean();
        bean.setResName("none");

        if(isFirst){
            mList.clear();
        }else{
            // last is -1 for an empty list; the last>=0 test runs before get to cover that case.
            int last=mList.size()-1;
            // 移除末尾的"none"占位项
            if(last>=0 && mList.get(last).getResName().equals(bean.getResName())){
                mList.remove(last);
            }
        }
        mList.addAll(datas);
        // The placeholder is added even when datas is empty, so an empty first page leaves exactly
        // one entry, which renders as the no-data row.
        mList.add(bean);
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits made through it reach the screen only after
     * notifyDataSetChanged.
     */
    public List<BookStoreBean> getmList() {
        return mList;
    }

    public void clearAllSelect(){
        for (int i = 0; i< mList.size(); i++){
            mList.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every entry, including the trailing placeholder.
     */
    public void setAllSelect(){
        for (int i = 0; i< mList.size(); i++){
            mList.get(i).setSelect(true);
        }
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        // A new row is inflated and its children are cached only when the list has no recycled
        // view; otherwise the cached holder is reused.
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_shuwureadbookstore,viewGroup,false);

            viewHold.tv_swrbtitle = (TextView) view.findViewById(R.id.tv_swrbtitle);
            viewHold.tv_swrbdate = (TextView) view.findViewById(R.id.tv_swrbdate);
            viewHold.tv_swrbpublisher = (TextView) view.findViewById(R.id.tv_swrbpublisher);
            viewHold.iv_swrbcover = (ImageView) view.findViewById(R.id.iv_swrbcover);
            viewHold.tv_zhiding = (TextView) view.findViewById(R.id.tv_zhiding);
            viewHold.cb = (CheckBox) view.findViewById(R.id.cb);
            viewHold.ll_havedata = (LinearLayout) view.findViewById(R.id.ll_havedata);
            viewHold.ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        BookStoreBean bean = mList.get(i);
        // resName must be non-null. The placeholder swaps in the no-data layout and skips all
        // content binding.
        if (bean.getResName().equals("none")){
            viewHold.ll_nodata.setVisibility(View.VISIBLE);
            viewHold.ll_havedata.setVisibility(View.GONE);
        }else{
            viewHold.ll_nodata.setVisibility(View.GONE);
            viewHold.ll_havedata.setVisibility(View.VISIBLE);
            // Cover values containing "http" are loaded as they are. Other values are treated as
            // paths and prefixed with the fixed site root. A null cover throws here.
            if (bean.getResCover().contains("http")){
                MyImageLoader.getInstance().displayImage(bean.getResCover(), viewHold.iv_swrbcover);
            }else{
                MyImageLoader.getInstance().displayImage("https://bookhouse.example"+bean.getResCover(), viewHold.iv_swrbcover);
            }
            viewHold.tv_swrbtitle.setText(bean.getResName());
            viewHold.tv_swrbdate.setText(bean.getUpdateTime());
            viewHold.tv_swrbpublisher.setText(bean.getResAuthor());


            // The marker is shown or hidden explicitly in both branches, because rows are
            // recycled. getStatus must be non-null.
            if (bean.getStatus().equals("1")){
                viewHold.tv_zhiding.setVisibility(View.VISIBLE);
            }else{
                viewHold.tv_zhiding.setVisibility(View.GONE);
            }

        }

        // The checked state is re-applied on every bind, so a recycled row never keeps another
        // item's tick.
        if (isShow){
            viewHold.cb.setVisibility(View.VISIBLE);
            if (bean.isSelect()){
                viewHold.cb.setChecked(true);
            }else {
                viewHold.cb.setChecked(false);
            }
        }else{
            viewHold.cb.setVisibility(View.GONE);
        }


        return view;
    }


    class ViewHold{
        ImageView iv_swrbcover;
        TextView tv_swrbtitle,tv_swrbdate,tv_swrbpublisher,tv_zhiding;
        CheckBox cb;
        LinearLayout ll_havedata,ll_nodata;
    }
}
