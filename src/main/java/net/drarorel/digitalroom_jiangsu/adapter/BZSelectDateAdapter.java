/*
 * Shows newspaper dates as selectable buttons. The date at curPos is drawn in white text on a
 * green-bordered background, and the rest in dark grey on a grey-bordered one. addData and
 * addFourData replace the whole list and setCurPos moves the highlight; each one triggers a
 * redraw.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;

/**
 *@Descripe: 报纸选择日期
 */

public class BZSelectDateAdapter extends BaseAdapter {
    private List<String> mList;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first date is highlighted until
     * setCurPos is called.
     */
    private int curPos;

    public BZSelectDateAdapter(Activity mContext) {
        this.mList = new ArrayList<>();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void addData(List<String> datas) {
        if (mList.size() > 0) mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }


    /**
     * Keeps only the first four dates of data; the list must hold at least four, since get(i)
     * throws otherwise, and anything after the fourth is dropped.
     */
    public void addFourData(List<String> data) {
        if (mList.size() > 0) mList.clear();
        for (int i = 0; i < 4; i++) {
            mList.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    public void setCurPos(int curpos) {
        this.curPos = curpos;
        notifyDataSetChanged();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_select_bzdate, parent, false);
            hold.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        String btime = mList.get(position);
        hold.tv_province.setText(btime);

        // Both branches set colour and background, so a recycled row never keeps the highlight
        // from another position.
        if (curPos == position) {
            hold.tv_province.setTextColor(Color.WHITE);
            hold.tv_province.setBackgroundResource(R.drawable.btn_greenwhiteborder);
        } else {
            hold.tv_province.setTextColor(Color.parseColor("#343434"));
            hold.tv_province.setBackgroundResource(R.drawable.btn_whitegreyborder);
        }

        return convertView;
    }

    class ViewHold {
        TextView tv_province;
    }
}
