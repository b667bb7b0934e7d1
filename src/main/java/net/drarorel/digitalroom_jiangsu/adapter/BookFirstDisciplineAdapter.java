/*
 * Shows the first-level discipline names in a list and marks the selected one with a white
 * background, while the others get light grey. addData replaces or appends the entries and
 * setSelectedPosition moves the mark. Both notify the list, so getView repaints every visible row
 * with the current selection.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.BookFirstDiscipline;

public class BookFirstDisciplineAdapter extends BaseAdapter {
    private List<BookFirstDiscipline> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Defaults to 0, so the first entry shows as selected until setSelectedPosition is called.
     */
    private int mSelectedPosition;
    
    public BookFirstDisciplineAdapter(Context mContext) {
        this.mList = new ArrayList<>();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * isFresh true drops the existing entries first; false appends after them.
     */
    public void addData(List<BookFirstDiscipline> list, boolean isFresh) {
        if(isFresh){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if(convertView==null){
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_discipline, parent, false);
            hold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            hold.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);
            convertView.setTag(hold);
        } else{
            hold = (ViewHold) convertView.getTag();
        }
        String name = mList.get(position).getName();
        hold.tv_discipline.setText(name);
        
        // Each bind sets the background in both branches, which keeps a recycled row from showing
        // a stale selection.
        if(mSelectedPosition==position){
            hold.tv_discipline.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            hold.tv_discipline.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    class ViewHold {
        TextView tv_discipline;
        TextView tv_sel;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Any int is accepted; a value that matches no row, such as -1, leaves every row grey.
     */
    public void setSelectedPosition(int position){
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
