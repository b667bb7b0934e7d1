/*
 * Shows a ranked list of works from JchdActivityBean entries; addData appends pages or replaces
 * them on the first page. getView recycles rows through a ViewHold and numbers each row by
 * position. The first five positions get their own badge backgrounds, and every later row gets the
 * layout's original background back. Each row also shows one location level from the bean and the
 * like count rendered as HTML with only the number colored.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.JchdActivityBean;

public class ShuWuReadActivity_remenItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<JchdActivityBean> mList;

    private Context mContext;

    public ShuWuReadActivity_remenItemAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    public void addData(List<JchdActivityBean> datas, boolean isfrist){
        if (isfrist){
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();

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
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHold hold = null;
        if (view == null){
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_activity_remen,viewGroup, false);
            hold.tv_rank = view.findViewById(R.id.tv_rank);
            // The background inflated from the layout is saved once, so rows at position 5 and
            // beyond can get it back after a recycled view carried a top-five badge.
            hold.defaultRankBg = hold.tv_rank.getBackground();
            hold.tv_workname = view.findViewById(R.id.tv_workname);
            hold.tv_location = view.findViewById(R.id.tv_location);
            hold.tv_zan = view.findViewById(R.id.tv_zan);
            view.setTag(hold);

        }else{
            hold = (ViewHold)view.getTag();
        }

        // The leading plus is a unary plus on the int, so position 0 yields the text 1.
        hold.tv_rank.setText( + (i+1) +"");
        // Positions 0 through 4 each map to their own badge drawable. Every other position must
        // restore the default, or a recycled view keeps its old badge.
        if(i == 0){
            hold.tv_rank.setBackgroundResource(R.drawable.ic_rankbg);
        }else if(i == 1){
            hold.tv_rank.setBackgroundResource(R.drawable.ic_rankbg2);
        }else if(i == 2){
            hold.tv_rank.setBackgroundResource(R.drawable.ic_rankbg3);
        }else if(i == 3){
            hold.tv_rank.setBackgroundResource(R.drawable.ic_rankbg4);
        }else if(i == 4){
            hold.tv_rank.setBackgroundResource(R.drawable.ic_rankbg5);
        }else{
            hold.tv_rank.setBackgroundDrawable(hold.defaultRankBg);
        }
        JchdActivityBean bean = mList.get(i);
        hold.tv_workname.setText(bean.getWorkName());
        // show the most specific non-empty location level
        String locationstr = "";
        // Checks run from village up to province. For example, an empty village, a null town and a
        // set county give the county, and five empty levels leave the empty string.
        if (TextUtils.isEmpty(bean.getVillage())){
            if (TextUtils.isEmpty(bean.getTown())){
                if (TextUtils.isEmpty(bean.getCounty())){
                    if (TextUtils.isEmpty(bean.getCity())){
                        if (!TextUtils.isEmpty(bean.getProvince())){
                            locationstr = bean.getProvince();
                        }
                    }else {
                        locationstr = bean.getCity();
                    }
                }else {
                    locationstr = bean.getCounty();
                }
            }else {
                locationstr = bean.getTown();
            }
        }else {
            locationstr = bean.getVillage();
        }
        hold.tv_location.setText(locationstr);
        // The like count is wrapped in a font tag, so only the number takes the color when
        // Html.fromHtml parses the string.
        hold.tv_zan.setText(Html.fromHtml("点赞："+"<font color = \"#38CC83\">"+mList.get(i).getLiking()+"</font>"+"次"));
        return view;
    }

    private class ViewHold{

        TextView tv_rank;
        Drawable defaultRankBg;
        TextView tv_workname;
        TextView tv_location;
        TextView tv_zan;

    }
}
