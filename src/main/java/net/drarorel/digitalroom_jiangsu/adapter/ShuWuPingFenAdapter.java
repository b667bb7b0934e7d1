/*
 * Backs a list of rating entries built from PingFenBean. addData appends pages or replaces them on
 * the first page, and clear empties the list. getView recycles rows through a ViewHold kept in the
 * tag and fills the star bar, display name, score text and edit time.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.PingFenBean;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

public class ShuWuPingFenAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<PingFenBean> mList;

    public ShuWuPingFenAdapter(Activity context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    public void addData(List<PingFenBean> list, boolean isFirstpage){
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
        return i;
    }

    /**
     * Returning false for every state tells the AdapterView the adapter is never empty, so an
     * empty view attached to the list is not shown even with zero rows.
     */
    @Override
    public boolean isEmpty(){
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHold hold;
        if (view == null){
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_shuwupingfen,viewGroup, false);
            hold.civ_photo = view.findViewById(R.id.tv_photocircle);
            hold.tv_rank = view.findViewById(R.id.rtb_teacher_service);
            hold.tv_time = view.findViewById(R.id.tv_time);
            hold.tv_name = view.findViewById(R.id.tv_name);
            hold.tv_num = view.findViewById(R.id.tv_num);
            view.setTag(hold);
        }else{
            hold = (ViewHold)view.getTag();
        }

        PingFenBean bean = mList.get(i);
        // The score string is parsed as a float to set the stars. A null score throws
        // NullPointerException and non-numeric text throws NumberFormatException, which stops the
        // bind.
        hold.tv_rank.setRating(Float.parseFloat(bean.getScore()));
        // Falls back to the user name when the real name is null or empty. For example, realName
        // "" with userName "u1" shows "u1".
        if(bean.getRealName()==null||bean.getRealName().equals("")){
            hold.tv_name.setText(bean.getUserName());
        }else{
            hold.tv_name.setText(bean.getRealName());
        }

        // The same raw score string is shown again with a unit suffix, so "4.5" is displayed as
        // 4.5 followed by that suffix.
        hold.tv_num.setText(bean.getScore()+"分");
        hold.tv_time.setText(bean.getEditTime());
        return view;
    }

    class ViewHold{
        CircleImageView civ_photo;
        RatingBar tv_rank;
        TextView tv_time;
        TextView tv_name;
        TextView tv_num;

    }
}
