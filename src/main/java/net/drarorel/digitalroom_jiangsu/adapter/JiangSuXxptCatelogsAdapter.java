/*
 * Backs the listen-book chapter list, where each row is either an audio entry with a title and
 * play marker, or a trailing image row. addData keeps a sentinel bean with id "none" at the end
 * unless the title is 今日推荐, and getView draws that sentinel as an image. setSetVisiable marks the
 * playing row, whose play icon is swapped for an animated bar chart.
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
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.JiangSuXxptDetailAudioBean;
import net.drarorel.digitalroom_jiangsu.widget.BarChartView;

/**
 * Description:听书目录列表adapter
 */

public class JiangSuXxptCatelogsAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<JiangSuXxptDetailAudioBean> datas;//数据
    private boolean setVisiable=false;
    /**
     * Index of the row to animate; it takes effect only while setVisiable is true.
     */
    private int curpos=0;

    public JiangSuXxptCatelogsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        datas=new ArrayList<>();
    }

    public void addData(List<JiangSuXxptDetailAudioBean> list, String title,boolean isFirstPage) {
        if(isFirstPage) {
            datas.clear();
        }
        // The sentinel stays last: any earlier one is removed before the new items are appended,
        // and a fresh one is added after them. contains and remove rely on the bean's equals, so
        // whether the old sentinel is found depends on how that class compares instances.
        JiangSuXxptDetailAudioBean jiangSuXxptDetailBean=new JiangSuXxptDetailAudioBean();
        jiangSuXxptDetailBean.setId("none");
        if(datas.contains(jiangSuXxptDetailBean))datas.remove(jiangSuXxptDetailBean);

        datas.addAll(list);
        // For 今日推荐 no sentinel is added, so the list ends with the last real item.
        if(!title.equals("今日推荐"))datas.add(jiangSuXxptDetailBean);
        notifyDataSetChanged();
    }

    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * E.g. setSetVisiable(3, true) animates row 3; passing false stops every row's chart on the
     * next bind.
     */
    public void setSetVisiable(int selpos,boolean setVisiable) {
        this.setVisiable = setVisiable;
        this.curpos=selpos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class ViewHold {
        TextView tv_catelogtitle;
        ImageView iv_play;
        ImageView iv_code;
        BarChartView bc_view;
        LinearLayout ll_havedata;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = inflater.inflate(R.layout.item_listenbookcatelogs, null);
            holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.tv_catelogtitle = (TextView) convertView.findViewById(R.id.tv_catelogtitle);
            holder.bc_view = (BarChartView) convertView.findViewById(R.id.bc_view);
            holder.ll_havedata=(LinearLayout)convertView.findViewById(R.id.ll_havedata);
            holder.iv_code=(ImageView)convertView.findViewById(R.id.iv_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        // The sentinel row hides the chapter layout and loads a fixed remote image into iv_code.
        if(datas.get(position).getId().equals("none")){
            holder.ll_havedata.setVisibility(View.GONE);
            holder.iv_code.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage("https://boot-img.xuexi.cn/contribute_img/20200219151951/44583821031247346.jpg",
                    holder.iv_code);

        }else {
            holder.ll_havedata.setVisibility(View.VISIBLE);
            holder.iv_code.setVisibility(View.GONE);
            holder.tv_catelogtitle.setText(datas.get(position).getSubtitle());
            // Because views are recycled, both branches set visibility and start or stop the
            // chart, so a reused view never keeps another row's animation.
            if (setVisiable&&curpos==position) {
                holder.iv_play.setVisibility(View.GONE);
                holder.bc_view.setVisibility(View.VISIBLE);
                holder.bc_view.start();
            } else {
                holder.iv_play.setVisibility(View.VISIBLE);
                holder.bc_view.setVisibility(View.GONE);
                holder.bc_view.stop();
            }
        }

        return convertView;
    }
}
