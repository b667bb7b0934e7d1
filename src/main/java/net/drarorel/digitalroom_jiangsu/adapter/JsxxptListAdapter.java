/*
 * Backs a list of JSXXPTListBean rows. Each row shows a title with HTML stripped, a release time,
 * a source, an optional cover image and a flag icon chosen by data type. Callers fill the one
 * backing list through addData or clear, and each call ends with notifyDataSetChanged so the list
 * redraws. getView reads rows by position from that list and reuses row views through a ViewHold
 * kept in each view's tag.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.JSXXPTListBean;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

public class JsxxptListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mContext;
    private ArrayList<JSXXPTListBean> mList;

    public JsxxptListAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends when isClean is false, for example to add another page, and replaces the contents
     * when it is true. With 10 rows held and 5 passed in, the adapter ends with 15 rows or with 5.
     */
    public void addData(List<JSXXPTListBean> list, boolean isClean) {
        if (isClean) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Always ends holding exactly the passed rows. The size check only skips clearing a list that
     * is already empty.
     */
    public void addData(List<JSXXPTListBean> list) {
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so edits made through it change what the adapter shows
     * without any notifyDataSetChanged call.
     */
    public List<JSXXPTListBean> getData() {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled row, so the layout is inflated and its child
        // views are looked up once and kept in the tag for later calls.
        ViewHold viewHold = null;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_jsxxptlist, viewGroup, false);
            viewHold.tv_bztitle = (TextView) view.findViewById(R.id.tv_jstitle);
            viewHold.round_iv = (ImageView) view.findViewById(R.id.round_iv);
            viewHold.tv_source = (TextView) view.findViewById(R.id.tv_source);
            viewHold.tv_bztime = (TextView) view.findViewById(R.id.tv_time);
            viewHold.iv_flag = (ImageView) view.findViewById(R.id.iv_flag);
            viewHold.round_ll = (LinearLayout) view.findViewById(R.id.round_ll);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.tv_bztitle.setText(Util.stripHtml(mList.get(i).getTitle()));
        viewHold.tv_bztime.setText(mList.get(i).getReleaseTime());
        viewHold.tv_source.setText(mList.get(i).getResource());
        String imagePath = mList.get(i).getCoverImage();
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the row it showed before. A null or empty cover path hides the whole image container.
        if (imagePath == null || imagePath.equals("")) {
            viewHold.round_ll.setVisibility(View.GONE);
        } else {
            viewHold.round_ll.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage(imagePath, viewHold.round_iv);
        }

        // flag icon depends on the data type
        if (mList.get(i).getDataType().equals("1")) {
            viewHold.iv_flag.setImageResource(R.drawable.ic_listenfenji);
        } else if (mList.get(i).getDataType().equals("2")) {
            viewHold.iv_flag.setImageResource(R.drawable.ic_start_grey);
        } else if (mList.get(i).getDataType().equals("3")) {
            viewHold.iv_flag.setImageResource(R.drawable.ic_listensmall);
        }
        // A data type other than the three values compared above leaves iv_flag with whatever
        // image the recycled row last showed.
        return view;
    }

    class ViewHold {
        TextView tv_bztitle, tv_bztime, tv_source;
        ImageView round_iv, iv_flag;
        LinearLayout round_ll;
    }
}
