/*
 * Backs a ListView of catalog entries, one text row per PicGatherCatalogBean showing its catalog
 * name. addData either replaces the rows, when the first page is passed, or appends a further
 * page, and clear empties them; each change calls notifyDataSetChanged so the list redraws.
 * getView recycles rows through a holder stored in each view's tag.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.PicGatherCatalogBean;

/**
 *
 *
 * 数字化,纯文本的数字资源
 *
 */
public class PicGatherXuekeAdapter extends BaseAdapter {

    /**
     * Starts empty, so the list shows no rows until addData runs; getDatas returns this same list
     * object.
     */
    private List<PicGatherCatalogBean> mList = new ArrayList<>();
    private Context mContext ;
    private LayoutInflater mInflater ;
    private int mSelectedPosition;

    public PicGatherXuekeAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Passing true drops the old rows before adding, so a refreshed first page of 10 yields 10
     * rows; passing false appends, so a second page of 10 yields 20.
     */
    public void addData(List<PicGatherCatalogBean> datas,boolean isFristPage){
        if(isFristPage){
            this.mList.clear();
        }
        this.mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear(){
        this.mList.clear();
        notifyDataSetChanged();
    }

    public List<PicGatherCatalogBean> getDatas(){
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Records the position and triggers a redraw of the visible rows.
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder = null ;

        // Without a view to recycle, a row is inflated and its views are found once and stored in
        // the tag; otherwise the stored holder is reused and no lookup is repeated.
        if(convertView == null){

            holder = new ViewHold();

            convertView = mInflater.inflate(R.layout.item_lv_area,parent,false);
            holder.tv_discipline = convertView.findViewById(R.id.tv_discipline);
            holder.tv_sel = convertView.findViewById(R.id.tv_sel);

            convertView.setTag(holder);

        }else{
            holder = (ViewHold) convertView.getTag();
        }

        PicGatherCatalogBean picGatherCatalogBean = mList.get(position);
        // The name is set on every bind, so a recycled row never keeps the previous entry's text.
        holder.tv_discipline.setText(picGatherCatalogBean.getCatalogName());

        return convertView;

    }

    class ViewHold{
        TextView tv_discipline;
        TextView tv_sel;
    }
}
