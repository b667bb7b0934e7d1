/*
 * Shows video resources as rows with a rounded cover, a name, a pinned marker and an optional
 * selection checkbox. A "none" placeholder is kept as the last entry so getView can draw a no-data
 * row. addData replaces or extends mList, drops an earlier placeholder and appends a fresh one
 * after the new page. The selection helpers flip or reset each bean's select flag, and setShow
 * switches checkbox display for all rows. Each mutator calls notifyDataSetChanged so visible rows
 * pick up the change.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.BookStoreBean;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

/**
 * 视频listViewAdapter
 */
public class ShuWuReadBookStoreVedioListAdapter extends BaseAdapter{
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<BookStoreBean> mList;
    private boolean isShow = false;
    private int pos;

    public ShuWuReadBookStoreVedioListAdapter(Activity context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<BookStoreBean>();
    }

    public void addData(List<BookStoreBean> datas, boolean isFirst){
        if(isFirst){
            mList.clear();
        }
        // A new placeholder is built for every page, so the old one has to be taken out before the
        // page is appended.
        BookStoreBean bookStoreBean=new BookStoreBean();
        bookStoreBean.setResName("none");
        // Since this instance is brand new, finding and removing an earlier placeholder depends on
        // how BookStoreBean defines equality.
        if(mList.contains(bookStoreBean)){
            mList.remove(bookStoreBean);
        }
        mList.addAll(datas);
        // For example, an empty first page still yields one entry, the placeholder, which shows
        // the no-data row.
        mList.add(bookStoreBean);
        notifyDataSetChanged();
    }

    /**
     * Gives callers the adapter's own list, so edits through it need notifyDataSetChanged to
     * appear.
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
     * Marks every entry, the trailing placeholder included.
     */
    public void setAllSelect(){
        for (int i = 0; i< mList.size(); i++){
            mList.get(i).setSelect(true);
        }
        notifyDataSetChanged();
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    /**
     * Flips the select flag at pos; pos must be between 0 and size-1.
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_bookstorevedio,viewGroup,false);
            viewHold.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHold.iv_swrbcover = (RoundAngleImageView) view.findViewById(R.id.iv_cover);
            viewHold.cb = (CheckBox) view.findViewById(R.id.cb);
            viewHold.tv_zhiding = (TextView) view.findViewById(R.id.tv_zhiding);
            viewHold.rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
            viewHold.rl_havedata = (RelativeLayout) view.findViewById(R.id.rl_havedata);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }

        BookStoreBean bean = mList.get(i);
        // resName must be non-null. The placeholder shows only the no-data block.
        if (bean.getResName().equals("none")){
            viewHold.rl_havedata.setVisibility(View.GONE);
            viewHold.rl_nodata.setVisibility(View.VISIBLE);
        }else{
            viewHold.rl_havedata.setVisibility(View.VISIBLE);
            viewHold.rl_nodata.setVisibility(View.GONE);
            MyImageLoader.getInstance().displayImage(bean.getResCover(), viewHold.iv_swrbcover);
            viewHold.tv_content.setText(bean.getResName());

            // Both branches set visibility so a recycled row does not keep another item's pinned
            // marker. getStatus must be non-null.
            if (bean.getStatus().equals("1")){
                viewHold.tv_zhiding.setVisibility(View.VISIBLE);
            }else{
                viewHold.tv_zhiding.setVisibility(View.GONE);
            }
        }

        // The checkbox follows the shared isShow flag for every row, including the placeholder.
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
        RoundAngleImageView iv_swrbcover;
        TextView tv_content,tv_zhiding;
        CheckBox cb;
        RelativeLayout rl_nodata,rl_havedata;

    }
}
