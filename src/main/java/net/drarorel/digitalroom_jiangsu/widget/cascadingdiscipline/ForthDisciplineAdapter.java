/*
 * Lists fourth-level entries alongside a parallel list of Boolean flags, drawing flagged rows in
 * the header colour and the others in black. setSelectedPosition toggles one flag and
 * getSelForthDisciplins collects the entries whose flag is true, so together they give a
 * multi-select. The flags list is the caller's own object, so changes made on either side are seen
 * by the other. addData replaces both lists, and getView needs at least as many flags as entries.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.ForthDiscipline;

public class ForthDisciplineAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ForthDiscipline> mList;
    private int mSelectedPosition;
    private Context mContext;

    private List<Boolean> mflags=new ArrayList<Boolean>();

    public ForthDisciplineAdapter(Context context, List<ForthDiscipline> data, List<Boolean> flags) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mflags=flags;
        addData(data,flags);


    }

    public void addData(List<ForthDiscipline> data, List<Boolean> flags) {
        // Null data or flags become empty lists, so getCount and the flag loops never see null.
        if (data == null) {
            mList = new ArrayList<ForthDiscipline>();

        } else {
            mList = data;
        }

        if (flags==null) {
            mflags=new ArrayList<Boolean>();
        }else {
            mflags=flags;
        }

        // The selection index goes back to 0 on every refill, while the flags keep whatever values
        // the caller passed.
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_choose, viewGroup, false);
        }
        TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
        // The colour comes only from the flag, not from mSelectedPosition, so several rows can be
        // highlighted at once.
        if(mflags.get(position)){
            tv_name.setTextColor(mContext.getResources().getColor(R.color.main_header_bg));
        }else{
            tv_name.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        }
        tv_name.setText(mList.get(position).getForXuekeName());
        return view;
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

    public int getSelectedPosition() {
        return mSelectedPosition;
    }


    /**
     * Walks the flags by index and takes the entry at the same index. Example: flags [false, true,
     * true] over entries [a, b, c] returns [b, c]; all false returns an empty list.
     */
    public List<ForthDiscipline> getSelForthDisciplins() {
        List<ForthDiscipline> models=new ArrayList<>();
        for(int i=0;i<mflags.size();i++){
            new ForthDiscipline();
            if(mflags.get(i)){
                models.add(mList.get(i));
            }
        }
        return models;
    }


    /**
     * Toggles rather than sets, so tapping a row twice unselects it. mSelectedPosition only
     * remembers the last row tapped.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        if(mflags.get(mSelectedPosition)){
            mflags.set(mSelectedPosition,false);
        }else{
            mflags.set(mSelectedPosition,true);
        }

        notifyDataSetChanged();
    }

}
