/*
 * Shows a book's catalog entries and marks at most one row as playing. setSetVisiable stores which
 * position is active and whether it is playing. getView then swaps that row's play icon for an
 * animated BarChartView and stops the chart on every other row. setOneData replaces the entry at
 * the stored position, so it depends on setSetVisiable having set curpos first.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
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
import net.drarorel.digitalroom_jiangsu.model.ListenBookCatelogBean;
import net.drarorel.digitalroom_jiangsu.widget.BarChartView;

public class ListenBookCatelogsAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<ListenBookCatelogBean> datas;
    /**
     * setVisiable and curpos together pick the playing row. curpos starts at 0, so setOneData
     * called before setSetVisiable overwrites the first entry.
     */
    private boolean setVisiable = false;
    private int curpos = 0;

    public ListenBookCatelogsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
    }

    public void addData(List<ListenBookCatelogBean> listenBookCatelogBeanList, boolean isClean) {
        if (isClean) {
            datas.clear();
        }
        datas.addAll(listenBookCatelogBeanList);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Every call redraws the list. For example, (2, true) animates row 2, and (2, false) returns
     * every row to the play icon.
     */
    public void setSetVisiable(int pos, boolean setAvisiable) {
        setVisiable = setAvisiable;
        this.curpos = pos;
        notifyDataSetChanged();
    }

    /**
     * Uses the position from the last setSetVisiable call, not a position given here. The list
     * must already hold an entry at curpos.
     */
    public void setOneData(ListenBookCatelogBean listenBookCatelogBean) {
        datas.set(curpos, listenBookCatelogBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {

        ViewHold vHold = null;
        if (convertView == null) {
            vHold = new ViewHold();
            convertView = inflater.inflate(R.layout.item_listenbookcatelogs, null);
            vHold.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            vHold.tv_catelogtitle = (TextView) convertView.findViewById(R.id.tv_catelogtitle);
            vHold.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            vHold.bc_view = (BarChartView) convertView.findViewById(R.id.bc_view);
            convertView.setTag(vHold);
        } else {
            vHold = (ViewHold) convertView.getTag();
        }
        // Entries with an empty audio URL have their content container hidden. The else branch is
        // needed because a recycled view may have been hidden before.
        if (datas.get(pos).getAudioUrl().equals("")) {
            vHold.ll_root.setVisibility(View.GONE);
        } else {
            vHold.ll_root.setVisibility(View.VISIBLE);
        }
        vHold.tv_catelogtitle.setText(datas.get(pos).getTitle());
        // getView runs for the visible rows on each notify, so start and stop are called again on
        // every redraw. Only the row that matches curpos while setVisiable is true keeps
        // animating.
        if (setVisiable && curpos == pos) {
            vHold.iv_play.setVisibility(View.GONE);
            vHold.bc_view.setVisibility(View.VISIBLE);
            vHold.bc_view.start();
        } else {
            vHold.iv_play.setVisibility(View.VISIBLE);
            vHold.bc_view.setVisibility(View.GONE);
            vHold.bc_view.stop();
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_catelogtitle;
        ImageView iv_play;
        BarChartView bc_view;
        LinearLayout ll_root;
    }
}
