/*
 * Shows a list of periodicals as cover image plus title, reusing the book item layout. Pages come
 * in through addData, which replaces the rows when isFirstPage is true and appends otherwise, and
 * clear empties the list. Each bind loads the cover URL through the shared MyImageLoader instance
 * and sets the title from getChnkm, while the layout's date and publisher views are hidden.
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
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBean;

public class ShuWuReadQiKanListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<ShuWuReadQiKanBean> mList;
    private LayoutInflater mInflater;
    private String regMatchTag="<[^>]*>";
    private String keyword="";

    public ShuWuReadQiKanListAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<ShuWuReadQiKanBean>();
    }


    /**
     * isFirstPage true drops the existing periodicals first; false appends. Observers are notified
     * in both cases.
     */
    public void addData(List<ShuWuReadQiKanBean> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Empties the list and notifies, leaving the list view with no rows.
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
        // A null convertView means inflating item_shuwureadbook and caching its four views in a
        // ViewHold tag; a recycled view reads that holder back.
        if (convertView == null) {
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_shuwureadbook, viewGroup, false);
            hold.tv_swrbtitle = (TextView) view.findViewById(R.id.tv_swrbtitle);
            hold.tv_swrbdate = (TextView) view.findViewById(R.id.tv_swrbdate);
            hold.tv_swrbpublisher = (TextView) view.findViewById(R.id.tv_swrbpublisher);
            hold.iv_swrbcover = (ImageView) view.findViewById(R.id.iv_swrbcover);
            view.setTag(hold);
        } else {
            view = convertView;
            hold = (ViewHold) view.getTag();
        }
        ShuWuReadQiKanBean swbook = mList.get(i);
        // The loader is called on every bind, recycled views included, so each row's ImageView is
        // pointed at the current bean's cover.
        MyImageLoader.getInstance().displayImage(swbook.getCover(), hold.iv_swrbcover);
        hold.tv_swrbtitle.setText(swbook.getChnkm());
        // Date and publisher views of the shared layout are set GONE on each bind; nothing here
        // makes them visible again, so recycled rows look the same as new ones.
        hold.tv_swrbdate.setVisibility(View.GONE);
        hold.tv_swrbpublisher.setVisibility(View.GONE);
        return view;
    }

    class ViewHold {
        ImageView iv_swrbcover;
        TextView tv_swrbtitle, tv_swrbdate, tv_swrbpublisher;
    }
}
