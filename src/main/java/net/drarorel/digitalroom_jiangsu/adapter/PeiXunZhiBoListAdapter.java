/*
 * Supplies rows for a list of live training items, each showing the item's image, title, author,
 * added time and like count. Data arrives through two addData forms, one that replaces or appends
 * by flag and one that always replaces. getData hands back the backing list itself, so changes
 * made through it appear only after the next notifyDataSetChanged.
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
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;

public class PeiXunZhiBoListAdapter extends BaseAdapter {

    /**
     * Holds the rows in display order; each getView reads the element at its position.
     */
    private ArrayList<PeiXunListBean> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public PeiXunZhiBoListAdapter(Activity activity) {
        mContext = activity;
        mInflater = LayoutInflater.from(activity);
        mList = new ArrayList<>();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * True clears the current items before adding, false appends a further page.
     */
    public void addData(List<PeiXunListBean> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The size check only skips clearing an already empty list, so this form always ends with
     * exactly the given items, the same as addData(list, true).
     */
    public void addData(List<PeiXunListBean> list) {
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<PeiXunListBean> getData() {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_peixunzhibo, viewGroup, false);

            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.civ_head = (ImageView) convertView.findViewById(R.id.civ_head);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tv_likes = (TextView) convertView.findViewById(R.id.tv_likes);

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        // Every field is set again on each bind, so a recycled row shows nothing left over from
        // the item it held before.
        MyImageLoader.getInstance().displayImage(mList.get(position).get_imageurl(), holder.civ_head);
        holder.tv_title.setText(mList.get(position).get_title());
        holder.tv_author.setText(mList.get(position).get_author());
        // The status view is filled with the item's added time.
        holder.tv_status.setText(mList.get(position).get_addtime());
        holder.tv_likes.setText(mList.get(position).get_likenums());


        return convertView;
    }

    class ViewHold {
        ImageView civ_head;
        TextView tv_title;
        TextView tv_author;
        TextView tv_status;
        TextView tv_likes;
    }
}
