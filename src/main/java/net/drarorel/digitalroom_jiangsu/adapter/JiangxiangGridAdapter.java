/*
 * Shows redeemable prizes in a grid with image, name, redeemed count, required points and a redeem
 * button. The button does nothing here itself; it posts a Message whose what field is the row
 * position to the Handler passed in at construction. The handler's owner then maps that position
 * back to an item. Images are fetched through MyImageLoader only when a row's stored path changes.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangxiang;

/**
 * Description:奖项adapter
 */

public class JiangxiangGridAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private List<JifenJiangxiang> mList;
    private Activity mContext;
    /**
     * Receives the redeem-button messages; it must be non-null, since the click listener calls
     * sendMessage on it directly.
     */
    private Handler mHandler;
    /**
     * Reassigned on every getView call and used only within that call, so it holds the last bound
     * item.
     */
    JifenJiangxiang jifenJiangxiang;

    public JiangxiangGridAdapter(Activity context,Handler mHandler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        this.mHandler=mHandler;
    }

    public void addData(List<JifenJiangxiang> list, boolean isFirstPage) {
        if(isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_jiangxiang, parent, false);
            holder.img_jiangxiang = (ImageView) convertView.findViewById(R.id.img_jiangxiang);
            holder.name_jiangxiang = (TextView) convertView.findViewById(R.id.name_jiangxiang);

            holder.count_jiangxiang = (TextView) convertView.findViewById(R.id.count_jiangxiang);
            holder.jifen_jiangxiang = (TextView) convertView.findViewById(R.id.jifen_jiangxiang);

            holder.btn_duihuan = (Button) convertView.findViewById(R.id.btn_duihuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        jifenJiangxiang=mList.get(position);
        // The path last loaded into this ImageView is kept under R.id.indexTag. A recycled view
        // showing the same path skips reloading, while a new path triggers a load and updates the
        // tag. On a fresh view the tag is null, so the comparison fails and the image loads.
        if(!jifenJiangxiang.getGoodsInfo_Path().equals(holder.img_jiangxiang.getTag(R.id.indexTag))) {
            MyImageLoader.getInstance().displayImage("http://"+jifenJiangxiang.getGoodsInfo_Path(), holder.img_jiangxiang);
            holder.img_jiangxiang.setTag(R.id.indexTag, jifenJiangxiang.getGoodsInfo_Path());
        }

        // Each text goes through a formatted string resource; counts and points are converted to
        // strings first to fill it.
        holder.name_jiangxiang.setText(mContext.getString(R.string.string_name,
                jifenJiangxiang.getGoodsInfo_Name()));

        holder.count_jiangxiang.setText(mContext.getString(R.string.string_yidui,
                jifenJiangxiang.getGoodsInfo_RedeemNum()+""));

        holder.jifen_jiangxiang.setText(mContext.getString(R.string.string_jifen,
                jifenJiangxiang.getGoodsInfo_NeedPoints()+""));

        //兑换礼品
        holder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set per bind, so a recycled button reports its current
                // position; e.g. tapping row 4 sends what = 4.
                Message message=new Message();
                message.what=position;
                mHandler.sendMessage(message);
            }
        });

        return convertView;
    }

    class ViewHold {
        ImageView img_jiangxiang;
        TextView name_jiangxiang;
        TextView jifen_jiangxiang;
        TextView count_jiangxiang;
        Button btn_duihuan;
    }
}
