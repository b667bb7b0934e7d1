/*
 * Shows pages of daily tips in a list, each row giving the content, the suitable area and a name,
 * unit and date line. addData either starts a new list or appends a page, and clear empties it.
 * getView reuses row views through a holder kept in the view tag.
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
import net.drarorel.digitalroom_jiangsu.model.DailyAWord;

public class DailyAWordAdapter extends BaseAdapter {

    private Activity mContext;
    private List<DailyAWord> mList;
    private LayoutInflater mInflater;

    public DailyAWordAdapter(Activity context) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mList=new ArrayList<>();
    }
    /**
     * With isFirstPage true the earlier rows are dropped before adding, so a refresh does not
     * duplicate them; with false the next page is appended.
     */
    public void addData(List<DailyAWord> list,boolean isFirstPage){
        if(isFirstPage){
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
        ViewHold vh;
        if(convertView==null){
            vh=new ViewHold();
            convertView=mInflater.inflate(R.layout.item_dailyaword,parent,false);
            vh.tv_dailytitle= (TextView) convertView.findViewById(R.id.tv_dailytitle);
            vh.tv_dailylocation= (TextView) convertView.findViewById(R.id.tv_dailylocation);
            vh.tv_dailyname= (TextView) convertView.findViewById(R.id.tv_dailyname);
            convertView.setTag(vh);
        }
        else{
            vh= (ViewHold) convertView.getTag();
        }
        DailyAWord dw=mList.get(position);
        vh.tv_dailytitle.setText(dw.getContent());
        vh.tv_dailylocation.setText("适合地区："+dw.getWellArea());
        // Keeps only the text before the first "T" of the insert time, e.g. "dayTtime" becomes
        // "day"; with no "T" the whole string is shown.
        vh.tv_dailyname.setText(dw.getName()+" "+dw.getUnit()+" "+dw.getInsertTime().split("T")[0]);
        return convertView;
    }

    class ViewHold{
        TextView tv_dailytitle,tv_dailylocation,tv_dailyname;
    }
}
