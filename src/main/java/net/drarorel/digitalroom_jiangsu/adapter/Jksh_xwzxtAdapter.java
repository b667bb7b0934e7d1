/*
 * Lists news items with a title and content text. Each addData call replaces the entire list, and
 * getData exposes the stored list to callers.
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
import net.drarorel.digitalroom_jiangsu.model.Jksh_XwzxBean;

/**
 * Description:新闻资讯
 */

public class Jksh_xwzxtAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private ArrayList<Jksh_XwzxBean> mList;
    private Activity mContext;

    public Jksh_xwzxtAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears any existing items before adding, so it never appends a second page; an empty list
     * empties the view.
     */
    public void addData(List<Jksh_XwzxBean> list) {
        if(mList.size()>0)mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy: changes made through it alter the rows but do
     * not show until notifyDataSetChanged runs.
     */
    public List<Jksh_XwzxBean> getData(){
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

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    /**
     * A recycled convertView keeps its holder in the tag, so only the two texts are set per bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_jkshxwzx, parent, false);
            holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        holder.tv_title.setText(mList.get(position).getTitle());
        holder.tv_content.setText(mList.get(position).getContent());

        return convertView;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_content;
    }
}
