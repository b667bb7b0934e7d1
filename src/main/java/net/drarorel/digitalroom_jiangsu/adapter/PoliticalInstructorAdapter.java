/*
 * Lists instructors in a ListView, each row giving phone, real name and unit. addData replaces the
 * rows when isFirstPage is true and appends otherwise, and clear empties the list; each calls
 * notifyDataSetChanged so the list redraws. Row views are recycled through a holder cached in each
 * view's tag, so views are looked up only when a row is first inflated.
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
import net.drarorel.digitalroom_jiangsu.model.PoliticalInstructor;

/**
 * 政治指导员Adapter
 */
public class PoliticalInstructorAdapter extends BaseAdapter {

    private Activity mContext ;
    private LayoutInflater mInflater ;
    /**
     * Created empty in the constructor, so getCount is 0 until the first addData.
     */
    private List<PoliticalInstructor> mList;

    public PoliticalInstructorAdapter(Activity context){
        mContext = context ;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Pages are appended in server order: a first page of 15 followed by a second of 15 gives 30
     * rows at indexes 0 to 29.
     */
    public void addData(List<PoliticalInstructor> users , boolean isFirstPage){
        if(isFirstPage){
            mList.clear();
        }

        mList.addAll(users);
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
        // The row id is simply the list index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder = null ;
        // Views are looked up once per inflated row and kept in the tag, so later binds skip
        // findViewById.
        if(convertView == null){

            holder = new ViewHold();

            convertView = mInflater.inflate(R.layout.item_political_instructor,parent,false);

            holder.tv_phone = convertView.findViewById(R.id.tv_phone);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_unit = convertView.findViewById(R.id.tv_unit);

            convertView.setTag(holder);
        }else{
            holder = (ViewHold) convertView.getTag();
        }

        PoliticalInstructor politicalInstructor = mList.get(position);

        // All three fields are written on every bind, so a recycled row shows none of its previous
        // instructor's data.
        holder.tv_phone.setText(politicalInstructor.getPhone());
        holder.tv_name.setText(politicalInstructor.getRealName());
        holder.tv_unit.setText(politicalInstructor.getUnit());

        return convertView;
    }

    class ViewHold{
        TextView tv_phone;
        TextView tv_name;
        TextView tv_unit;
    }
}
