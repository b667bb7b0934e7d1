/*
 * Shows activity cards with an image and a status badge. The status is computed from each item's
 * begin and end time strings against the device clock at the moment of binding, so it can change
 * when a row is rebound. Rows come from an internal list that addData replaces or extends and
 * clear empties. getView asks isGoing for a status code 0, 1 or 2 and maps it to badge text and
 * colour: green for 1, and red for both 0 and 2.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.ExciteModel;

public class ExcitingActivityAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    private List<ExciteModel> mList;

    public ExcitingActivityAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * 下拉刷新或下拉加载数据
     */
    public void addData(List<ExciteModel> data, boolean isRefresh) {
        // A refresh discards the current rows; otherwise the new items follow the existing ones.
        if (isRefresh) {
            mList.clear();
        }

        mList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_excite_activity, parent, false);
            hold.exciteimg = (ImageView) convertView.findViewById(R.id.exciteimg);
            hold.excitestatus = (TextView) convertView.findViewById(R.id.excitestatus);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        ExciteModel bean = mList.get(position);
        // The item's page image value and the target ImageView are passed to the shared
        // MyImageLoader instance.
        MyImageLoader.getInstance().displayImage(bean.getPageImage(),hold.exciteimg);

        // The status is recalculated on each bind rather than stored in the model.
        int status = isGoing(bean.getBeginTime(),bean.getEndTime());
        if (status==1){
            hold.excitestatus.setText("进行中");
            hold.excitestatus.setBackgroundColor(Color.parseColor("#27B14B"));
        }else if (status==2) {
            hold.excitestatus.setText("已结束");
            hold.excitestatus.setBackgroundColor(Color.parseColor("#FF0000"));
        }else {

            hold.excitestatus.setText("未开始");
            hold.excitestatus.setBackgroundColor(Color.parseColor("#FF0000"));
        }
        return convertView;
    }

    /**
     *
     * @param begintime  获取开始时间
     * @param endtime    获取结束时间
     * @return  返回相应的状态码   0:未开始  1：进行中 2：已结束
     */
    public int isGoing(String begintime,String endtime){
        // Both strings must match this pattern exactly, with slashes between the date parts and a
        // 24-hour clock. A string in any other shape fails to parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            //开始时间日期
            Date beginDate = null;
            //结束时间日期
            Date endDate = null;

            Long current_long=0l;
            long begin_long=0l;
            long end_long=0l;
            beginDate = formatter.parse(begintime);
            endDate = formatter.parse(endtime);
             // The current time is read once, so both comparisons below use the same instant.
             current_long = System.currentTimeMillis();



            begin_long = beginDate.getTime();
            end_long = endDate.getTime();

            // Both ends are inclusive. For example, with begin 1000, end 5000 and now 3000 the
            // result is 1. Now equal to 5000 still gives 1.
            if (end_long>=current_long&&current_long>=begin_long){
                return 1;
            }else if (current_long<begin_long){
                return 0;
            }else {

                return 2;
            }

        } catch (ParseException e) {
              // A string that cannot be parsed is reported as 2, so the item shows as ended rather
              // than throwing.
              e.printStackTrace();
                return 2;
        }
    }
    /**
     * The holder keeps the image and badge views so recycled rows skip the lookups.
     */
    class ViewHold {
        ImageView exciteimg;
        TextView excitestatus;
    }
}
