/*
 * Shows a one-column list of category names and marks one of them as selected with a highlight
 * colour and a visible indicator view. curselectPos starts at 0, so the first row is marked by
 * default, and setCurselectPos moves the mark and refreshes. Data is replaced or appended through
 * two addData overloads, and clearing the data does not reset the selection.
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

public class JGHQFirstCatalogAdapter extends BaseAdapter {

    class ViewHold {
        View mview;//选中框
        TextView tv_bztitle;//内容标题
    }

    private LayoutInflater mInflater;
    private Activity mContext;
    private ArrayList<String> mList;
    /**
     * Not checked against the list size; a position outside the list leaves every row unmarked.
     */
    private int curselectPos = 0;

    public JGHQFirstCatalogAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mList = new ArrayList<String>();
    }
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<String> list, boolean clearBeforeAdd) {
        if (clearBeforeAdd) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Always replaces the contents, since clearing an already empty list changes nothing; it
     * behaves like addData(list, true).
     */
    public void addData(List<String> list) {

        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);

        notifyDataSetChanged();
    }

    public int getCurselectPos() {
        return curselectPos;
    }

    public void setCurselectPos(int curselectPos) {
        this.curselectPos = curselectPos;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHold holder;
        if(view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_jghqfirstcatalog, viewGroup, false);

            holder.tv_bztitle = (TextView) (view.findViewById(R.id.tv_bztitle));
            holder.mview = view.findViewById(R.id.view_select);

            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // Each row shows the category string itself.
        holder.tv_bztitle.setText(mList.get(position));


        // Both branches set the colour and the indicator's visibility, so a recycled row that was
        // marked before does not stay marked.
        if(curselectPos == position) {
            holder.tv_bztitle.setTextColor(mContext.getResources().getColor(R.color.home_title));
            holder.mview.setVisibility(View.VISIBLE);
        } else {
            holder.tv_bztitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mview.setVisibility(View.GONE);
        }
        return view;
    }

}
