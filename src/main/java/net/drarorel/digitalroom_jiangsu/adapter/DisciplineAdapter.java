/*
 * Lists names in rows, each with a side marker. The marker takes a fixed color for one selected
 * position and is white for every other row. The selected position is stored here and starts at 0,
 * so the first row is marked until it is set. The names are owned here and are changed by addData
 * and clear, both of which refresh the list.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;

public class DisciplineAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> mList;
    private LayoutInflater mInflater;
    /**
     * Index of the marked row, compared with each row's position in getView.
     */
    private int select_position;

    public DisciplineAdapter(Activity context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addData(List<String> data, boolean isClearData){
        if (isClearData) mList.clear();
        mList.addAll(data);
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

    public int getSelect_position() {
        return select_position;
    }

    /**
     * Stores the index without refreshing, so the mark moves only on the next redraw, for example
     * after notifyDataSetChanged. A value outside the list marks no row.
     */
    public void setSelect_position(int select_position) {
        this.select_position = select_position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHold{
        TextView tv_discipline,tv_sel;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_discipline, parent, false);
            viewHold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            viewHold.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
         String it_sciName=mList.get(position);//  下面就直接去数据给予绑定就Ok了

        viewHold.tv_discipline.setText(it_sciName);
        // Both branches set a color, so a recycled row never keeps the mark of the item it showed
        // before.
        if (select_position == position) {
            viewHold.tv_sel.setBackgroundColor(Color.parseColor("#27B14B"));
        } else {
            viewHold.tv_sel.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
