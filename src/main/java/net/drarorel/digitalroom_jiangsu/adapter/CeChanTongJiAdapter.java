/*
 * Lists yield statistics records with a coloured status dot and an optional keyword highlight in
 * the name line. addData appends pages or starts over on the first page. The status and keyword
 * fields, set by the caller, decide in getView whether matcherSearchText colours the search term.
 * Setting status or keyword does not redraw the list by itself; it takes effect on the next
 * notify.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.CeChanTongji;

public class CeChanTongJiAdapter extends BaseAdapter {

    private Activity mContext;
    private List<CeChanTongji> mList;
    private LayoutInflater mInflater;
    /**
     * "name" is the only value getView checks; with any other value the name line is shown plain.
     */
    private String status="";
    private String keyword="";

    public CeChanTongJiAdapter(Activity context) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mList=new ArrayList<>();
    }
    /**
     * On the first page the old rows are dropped, and later pages are appended after them.
     */
    public void addData(List<CeChanTongji> list,boolean isFirstPage){
        if(isFirstPage){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        ViewHold vh;
        if(convertView==null){
            vh=new ViewHold();
            convertView=mInflater.inflate(R.layout.item_zhidaojilu,parent,false);
            vh.tv_greencircle= (TextView) convertView.findViewById(R.id.tv_greencircle);
            vh.tv_zhidaotitle= (TextView) convertView.findViewById(R.id.tv_zhidaotitle);
            vh.tv_zhidaouser= (TextView) convertView.findViewById(R.id.tv_zhidaouser);
            convertView.setTag(vh);
        }
        else {
            vh= (ViewHold) convertView.getTag();
        }
        CeChanTongji cechantongji=mList.get(position);
        // Joins type name, class name and variety with single spaces.
        vh.tv_zhidaotitle.setText(cechantongji.getYieldTypeName()+" "+cechantongji.getClassName()+" "+cechantongji.getYieldPinZhong());
        if(status.equals("name")){
            // The insert time's "T" separator is replaced with a space, and the keyword is
            // highlighted only in name-search mode.
            vh.tv_zhidaouser.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color),cechantongji.getRealName()+" "+cechantongji.getUnit()+" "+cechantongji.getInsertTime().replace("T"," "),keyword));
        }else{
            vh.tv_zhidaouser.setText(cechantongji.getRealName()+" "+cechantongji.getUnit()+" "+cechantongji.getInsertTime().replace("T"," "));
        }
        // Status codes "0", "1" and "2" select the yellow, green and red circle drawables.
        if(cechantongji.getStatus().equals("0")){
            vh.tv_greencircle.setBackgroundResource(R.drawable.tv_yellowcircle);
        }
        else if(cechantongji.getStatus().equals("1")){
            vh.tv_greencircle.setBackgroundResource(R.drawable.tv_greencircle);
        }
        else if(cechantongji.getStatus().equals("2")){
            vh.tv_greencircle.setBackgroundResource(R.drawable.tv_redcircle);
        }
        return convertView;
    }

    class ViewHold{
        TextView tv_greencircle,tv_zhidaotitle,tv_zhidaouser;
    }
//匹配字符串
    public CharSequence matcherSearchText(int color, String text,String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword);
        if (start != -1) {
            ssb.setSpan(new ForegroundColorSpan(color),
                    start, start + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
