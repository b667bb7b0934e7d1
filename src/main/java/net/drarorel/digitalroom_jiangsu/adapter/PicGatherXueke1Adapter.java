/*
 * Feeds a ListView with catalog entries, one text row per PicGatherCatalogBean showing its catalog
 * name. Callers fill the backing list through addData, passing true for the first page to replace
 * the rows or false to append a further page. clear empties the list, and every change calls
 * notifyDataSetChanged so the list redraws. getView recycles row views through a holder kept in
 * each view's tag.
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
 * 纯文本的数字资源Adapter
 */
public class PicGatherXueke1Adapter extends BaseAdapter {

    /**
     * Created empty, so getCount returns 0 before any data arrives; getDatas hands out this same
     * list object rather than a copy.
     */
    private List<PicGatherCatalogBean> mList = new ArrayList<>();
    private Context mContext ;
    private LayoutInflater mInflater ;
    private int mSelectedPosition;

    public PicGatherXueke1Adapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * A first page replaces the current rows, and later pages are appended in arrival order, so
     * two pages of 10 give 20 rows at indexes 0 to 19.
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
     * Stores the position and asks the list to redraw its visible rows.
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

        // A null convertView means there is no row to recycle, so one is inflated, its views are
        // looked up once and cached in the tag; a recycled row reuses that cached holder.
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
        // Only the name is written on each bind, which overwrites whatever text a recycled row
        // showed before.
        holder.tv_discipline.setText(picGatherCatalogBean.getCatalogName());

        return convertView;

    }

    class ViewHold{
        TextView tv_discipline;
        TextView tv_sel;
    }
}
