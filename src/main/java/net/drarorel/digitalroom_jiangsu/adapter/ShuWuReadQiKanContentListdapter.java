/*
 * Lists periodical articles, one row per ShuWuReadQiKanBaseInfoBean showing title, author and an
 * issue label built from year and issue number. Callers feed pages through addData, wipe the list
 * with clear, and can store a keyword through setKeyword, which getView does not read. Rows are
 * recycled through a ViewHold tag, so findViewById runs once per inflated view.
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
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBaseInfoBean;

public class ShuWuReadQiKanContentListdapter extends BaseAdapter {
    private Activity mContext;
    private List<ShuWuReadQiKanBaseInfoBean> mList;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty string rather than null, so getKeyword returns non-null until a caller
     * sets something else.
     */
    private String keyword="";

    public ShuWuReadQiKanContentListdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<ShuWuReadQiKanBaseInfoBean>();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * isFirstPage true replaces the current rows; false appends the page after them. Either way
     * observers are notified.
     */
    public void addData(List<ShuWuReadQiKanBaseInfoBean> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Empties the list and notifies, so the list view shows no rows until the next addData.
     */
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHold hold;
        View view;
        // A null convertView means a new row: inflate the layout and cache its three text views in
        // the tag; otherwise the cached holder is read back.
        if (convertView == null) {
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_shureadqikancontent, viewGroup, false);
            hold.tv_title = (TextView) view.findViewById(R.id.tv_title);
            hold.tv_browse = (TextView) view.findViewById(R.id.tv_browse);
            hold.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(hold);
        } else {
            view = convertView;
            hold = (ViewHold) view.getTag();
        }
        ShuWuReadQiKanBaseInfoBean baseInfo = mList.get(i);
        hold.tv_title.setText(baseInfo.getTitle());
        // The author is shown in the view with id tv_browse.
        hold.tv_browse.setText(baseInfo.getAuthor());
        // Issue label is the year followed by 年 and the issue followed by 期; for example year 2019
        // and issue 3 give "2019年3期".
        hold.tv_time.setText(baseInfo.getYear()+"年"+baseInfo.getQi()+"期");
        return view;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_browse;
        TextView tv_time;
    }
}
