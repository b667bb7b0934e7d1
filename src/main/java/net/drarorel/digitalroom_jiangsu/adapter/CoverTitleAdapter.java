/*
 * Base adapter for list rows made of a cover image, a title and an optional second line.
 * Subclasses supply the cover and title for each T and may override getInfo. getView loads the
 * cover through MyImageLoader and hides the second line when getInfo returns null or "". The item
 * list is private, so it changes only through clear and addData, and each of these notifies the
 * list.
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

/**
 * 封面加标题的列表项（图书、视频、期刊、热点主题等共用），第二行文字由子类给出，为空时隐藏
 */
public abstract class CoverTitleAdapter<T> extends BaseAdapter {

    /**
     * Protected so subclasses can use the Activity.
     */
    protected Activity mContext;
    private LayoutInflater mInflater;
    private List<T> mList;

    public CoverTitleAdapter(Activity context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    protected abstract String getCover(T item);

    protected abstract String getTitle(T item);

    /**
     * The default null hides the second line in every row.
     */
    protected String getInfo(T item) {
        return null;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * refresh 为 true 时替换原有数据，否则追加在后面
     */
    public void addData(List<T> list, boolean refresh) {
        if (refresh) {
            mList.clear();
        }
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not show up here. A null list makes addAll throw.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        // The one-argument form always replaces the current items.
        addData(list, true);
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
        return position;
    }

    class ViewHold {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_cover_title, parent, false);
            hold.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            hold.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        T item = mList.get(position);
        // The cover is requested on every bind, including recycled rows, so each row asks for its
        // current item's image.
        MyImageLoader.getInstance().displayImage(getCover(item), hold.iv_cover);
        hold.tv_title.setText(getTitle(item));
        String info = getInfo(item);
        // Visibility is set in both directions because rows are recycled: a view reused from a row
        // that had info must be hidden again.
        hold.tv_info.setVisibility(info == null || info.equals("") ? View.GONE : View.VISIBLE);
        hold.tv_info.setText(info);
        return convertView;
    }
}
