/*
 * Shows the user's exchange records. Each row has the prize, points spent, exchange time and
 * status, plus a detail area with contact, phone, address, delivery status and tracking number. At
 * most one row is expanded at a time: currentItem holds its position, or -1 when none is expanded.
 * Tapping a row's tv_fhzt toggles that position and refreshes the whole list. getView then shows
 * the detail area and a coloured border only on the current position.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import net.drarorel.digitalroom_jiangsu.model.JFDJ_JFJLBean;

/**
 * @类说明：获得兑换记录列表的item适配器
 */
public class JFDJ_djjlListAdapter extends BaseAdapter {
    /**
     * -1 means no row is expanded. addData and clear do not reset it, so after a reload the same
     * position stays expanded.
     */
    private int currentItem = -1;
    class ViewHold {

        ImageView iv_jfdjjxcover;//封面
        TextView tv_jxname;//奖项名称
        TextView tv_jxjf;//消耗积分
        TextView tv_fhzt;//向右按钮箭头
        TextView tv_jxdhdate;//兑换日期
        TextView tv_jxdhstatus;//兑换状态

        LinearLayout ll_itemroot;//ll简单布局，用来改变border色，或者其他
        LinearLayout ll_showarea;//展示area
        Drawable ll_itemroot_defaultbg;//ll_itemroot原始背景

        TextView tv_name;
        TextView tv_phone;
        TextView tv_nameaddress;
        TextView tv_fhstatus;//发货状态
        TextView tv_kddh;//快递单号

    }
    private LayoutInflater inflater = null;
    private List<JFDJ_JFJLBean> data;
    private Context cxt;

    public JFDJ_djjlListAdapter(Context cxt) {
        inflater = LayoutInflater.from(cxt);
        this.cxt = cxt;
        data = new ArrayList<JFDJ_JFJLBean>();
    }

    public void addData(List<JFDJ_JFJLBean> list, boolean clearBeforeAdd) {
        if (clearBeforeAdd) {
            data.clear();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = inflater.inflate(R.layout.item_jfdjjl, null);
            holder.iv_jfdjjxcover = (ImageView) convertView.findViewById(R.id.iv_jfdjjxcover);
            holder.tv_jxname = (TextView) convertView.findViewById(R.id.tv_jxname);//名称
            holder.tv_jxjf = (TextView) convertView.findViewById(R.id.tv_jxjf);//消耗积分
            holder.tv_fhzt = convertView.findViewById(R.id.tv_fhzt);
            holder.tv_jxdhdate = convertView.findViewById(R.id.tv_jxdhdate);//兑换日期
            holder.tv_jxdhstatus = convertView.findViewById(R.id.tv_jxdhstatus);//兑换状态

            holder.ll_itemroot = convertView.findViewById(R.id.ll_itemroot);
            // Read right after inflation, before any bind has replaced it with a border drawable,
            // so collapsed rows can restore the layout's own background.
            holder.ll_itemroot_defaultbg = holder.ll_itemroot.getBackground();
            holder.ll_showarea = convertView.findViewById(R.id.ll_showarea);

            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_phone = convertView.findViewById(R.id.tv_phone);
            holder.tv_nameaddress = convertView.findViewById(R.id.tv_nameaddress);
            holder.tv_fhstatus = convertView.findViewById(R.id.tv_fhstatus);//发货状态
            holder.tv_kddh = convertView.findViewById(R.id.tv_kddh);//快递单号

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        final JFDJ_JFJLBean JfJlBean = data.get(position);
        // The tag carries the row position, and the listener reads it back when tapped.
        holder.tv_fhzt.setTag(position);
        holder.tv_jxname.setText(JfJlBean.getJp_name());//名称
        holder.tv_jxjf.setText("消耗积分：" + JfJlBean.getDj_usescore() + "分");
        holder.tv_name.setText("联系人：" + JfJlBean.getDj_name());
        holder.tv_phone.setText("联系电话：" + JfJlBean.getDj_phone());
        holder.tv_nameaddress.setText("配送地址：" + JfJlBean.getDj_addressdetail());
        holder.tv_kddh.setText("快递单号：" + JfJlBean.getDj_postcode());
        holder.tv_fhstatus.setText("发货状态：" + JfJlBean.getDj_statestr());
        holder.tv_jxdhdate.setText("兑换时间：" + JfJlBean.getDj_datetime());
        holder.tv_jxdhstatus.setText(JfJlBean.getDj_statestr());

        if(currentItem == position) {
            holder.ll_showarea.setVisibility(View.VISIBLE);
            // The shipped status text gives a green border and any other status a grey one. equals
            // is called on the status, so a null status throws NullPointerException.
            if(JfJlBean.getDj_statestr().equals("已发货")) {
                holder.ll_itemroot.setBackgroundResource(R.drawable.btn_circle_border_gradient_green);
            } else {
                holder.ll_itemroot.setBackgroundResource(R.drawable.btn_circle_border_gradient_grey);
            }
        } else {
            holder.ll_showarea.setVisibility(View.GONE);
            // Restoring the original background clears the border from a recycled row that was
            // expanded before.
            holder.ll_itemroot.setBackground(holder.ll_itemroot_defaultbg);
        }
        // Tapping the expanded row collapses it, and tapping another row moves the expansion.
        // Example: with currentItem 2, tapping row 2 sets -1, while tapping row 4 sets 4.
        holder.tv_fhzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curselect = (int) view.getTag();
                if(curselect == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = curselect;
                }
                // A full refresh is needed so that the previously expanded row collapses as well.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
