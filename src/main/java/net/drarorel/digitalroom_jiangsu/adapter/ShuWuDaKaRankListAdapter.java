/*
 * Feeds a ListView with activation-ranking rows, one ShuWuDaKActiveRankBean per row, from an
 * internal list that addData fills page by page and clear empties. getView reuses recycled rows
 * through a ViewHold stored in the view's tag. It then writes the rank number, name, phone, joined
 * area and activation value into that row.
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
import net.drarorel.digitalroom_jiangsu.model.ShuWuDaKActiveRankBean;

public class ShuWuDaKaRankListAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ShuWuDaKActiveRankBean> mList;

    public ShuWuDaKaRankListAdapter(Activity context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * With isFirstpage true, earlier pages are dropped so the call replaces the list. With false
     * the items are appended and ranks continue from the current size: a second page of 10 after
     * 10 rows shows ranks 11 to 20.
     */
    public void addData(List<ShuWuDaKActiveRankBean> list, boolean isFirstpage){
        if (isFirstpage){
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
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list is reloaded.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHold hold = null;
        if (view == null){
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_dakaranklist,viewGroup, false);
            hold.tv_ranknum = view.findViewById(R.id.tv_ranknum);
            hold.tv_rankname = view.findViewById(R.id.tv_rankname);
            hold.tv_rankphone = view.findViewById(R.id.tv_rankphone);
            hold.tv_rankarea = view.findViewById(R.id.tv_rankarea);
            hold.tv_ranklive = view.findViewById(R.id.tv_ranklive);
            view.setTag(hold);
        }else{
            hold = (ViewHold)view.getTag();
        }

        ShuWuDaKActiveRankBean bean = mList.get(i);
        // Positions 0 to 2 get the badge background. Every other row clears it with resource 0,
        // because a recycled row would otherwise keep a badge from an earlier top-three binding.
        if(i == 0 || i == 1 || i == 2){
            hold.tv_ranknum.setBackgroundResource(R.drawable.ic_ranklistfirstbg);
        }else{
            hold.tv_ranknum.setBackgroundResource(0);
        }
        // The rank shown is the position plus one, so position 0 displays 1.
        hold.tv_ranknum.setText((i+1)+"");
        hold.tv_rankname.setText(bean.getRealName());
        hold.tv_rankphone.setText(bean.getPhone()+"");

        // The five area parts are joined with no separator, and a null part appears as the text
        // null.
        hold.tv_rankarea.setText(bean.getProvince()+bean.getCity() + bean.getCounty() + bean.getTown() + bean.getVillage());
        hold.tv_ranklive.setText(bean.getActivation()+"");
        return view;
    }

    class ViewHold{
        TextView tv_ranknum;
        TextView tv_rankname;
        TextView tv_rankphone;
        TextView tv_rankarea;
        TextView tv_ranklive;
    }
}
