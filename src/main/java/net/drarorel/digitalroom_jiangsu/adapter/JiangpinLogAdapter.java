/*
 * Lists point-redemption records, showing for each the operation type, redeem time, goods name,
 * points spent and mail time. Pages are added with addData, and getView reformats the timestamp
 * strings for display.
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
import net.drarorel.digitalroom_jiangsu.model.JiangPinRecord;

public class JiangpinLogAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<JiangPinRecord> mList;
    private Activity mContext;
    public JiangpinLogAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<JiangPinRecord>();
    }

    /**
     * Clears first only when isFirstPage is true; otherwise the new records follow the existing
     * ones.
     */
    public void addData(List<JiangPinRecord> list, boolean isFirstPage) {
        if(isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_jianglog, parent, false);
            holder.tv_jiangtype = (TextView) convertView.findViewById(R.id.tv_jiangtype);
            holder.tv_jiangdate = (TextView) convertView.findViewById(R.id.tv_jiangdate);
            holder.tv_jiangpin = (TextView) convertView.findViewById(R.id.tv_jiangpin);
            holder.tv_jiangjifen = (TextView) convertView.findViewById(R.id.tv_jiangjifen);
            holder.tv_jiangpostdate = (TextView) convertView.findViewById(R.id.tv_jiangpostdate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        JiangPinRecord jiangPinRecord=mList.get(position);
        // Needs a "T" in the redeem time: without one the split yields a single element, and index
        // 1 throws ArrayIndexOutOfBoundsException.
        String time=jiangPinRecord.get_UserRedeemPoints_RedeemTime().split("T")[1];

        holder.tv_jiangtype.setText(jiangPinRecord.get_UserRedeemPoints_UserOperation());
        // Swaps the "T" separator for a space, so a value shaped date-T-time reads as date, space,
        // time.
        holder.tv_jiangdate.setText(jiangPinRecord.get_UserRedeemPoints_RedeemTime().replace("T"," "));
        holder.tv_jiangpin.setText(jiangPinRecord.get_UserRedeemPoints_GoodsName());
        // Concatenating with an empty string turns the points value into text, which keeps setText
        // from being handed a number it could treat as a resource id.
        holder.tv_jiangjifen.setText(jiangPinRecord.get_UserRedeemPoints_RedeemPoints()+"");
        // Each "-" becomes 年 and 月 is appended, so YYYY-MM becomes YYYY年MM月; a value with two
        // dashes would get 年 twice.
        holder.tv_jiangpostdate.setText(jiangPinRecord.get_UserRedeemPoints_MailTime().replace("-","年")+"月");
        return convertView;
    }

    class ViewHold {
        TextView tv_jiangtype;
        TextView tv_jiangdate;
        TextView tv_jiangpin;
        TextView tv_jiangjifen;
        TextView tv_jiangpostdate;
    }
}
