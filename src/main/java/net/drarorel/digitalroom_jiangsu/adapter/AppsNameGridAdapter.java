/*
 * Backs the home screen's app-name grid and supports drag reordering; each cell shows a name with
 * a drawable, looked up from that name, above the text. A drag controller hides the dragged cell
 * with hideView, moves it with swapView as it passes other cells, and restores it with
 * showHideView when the drag ends. removeView deletes a cell. hidePosition is the shared state:
 * getView draws the cell at that index invisible, and -1 matches no index, so every cell shows.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

/**
 * Descripe:  首页app展示区名称显示
 */
public class AppsNameGridAdapter extends BaseAdapter {
    private List<String> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    //刚开始拖动item的位置
    private int hidePosition = -1;

    public AppsNameGridAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<>();
    }

    public void addData(List<String> datas, boolean first) {
        if (first) {
            mList.clear();
        }
        mList.addAll(datas);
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
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the name of the most recently bound cell and is overwritten on every getView call.
     */
    String curName;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_appname, parent, false);
            hold.tv_homeAppname = (TextView) convertView.findViewById(R.id.tv_homeAppname);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
            curName= mList.get(position);
            hold.tv_homeAppname.setText(curName);
            Drawable drawable = Util.getDrawable(curName);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its own minimum size before it is placed above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hold.tv_homeAppname.setCompoundDrawables(null, drawable, null, null);
            // Set on every bind so a recycled cell that was hidden becomes visible again once it
            // shows another position.
            convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }



    /*
  *  记录拖拽的View 的位置
  */
    public void hideView(int pos){
        hidePosition = pos;
        notifyDataSetChanged();
    }

    /*
    * 清除记录的拖拽位置
    */
    public void showHideView(){
        hidePosition = -1;
        notifyDataSetChanged();
    }

    //删除
    public void removeView(int pos){
        mList.remove(pos);
        notifyDataSetChanged();
    }

    //交换位置
    public void swapView(int draggedPos, int destPos){
        // 从前向后拖动，其他item依次前移
        if(draggedPos < destPos){
            // Forward move: inserting at destPos + 1 and then removing the old index leaves the
            // item at destPos; e.g. [A,B,C,D,E] moving 1 to 3 becomes [A,B,C,D,B,E], then
            // [A,C,D,B,E].
            mList.add(destPos + 1, getItem(draggedPos));
            mList.remove(draggedPos);
        }
        // 从后向前拖动，其他item依次后移
        else if(draggedPos > destPos){
            // Backward move: the insert shifts the original one place right, hence removing
            // draggedPos + 1; e.g. [A,B,C,D,E] moving 3 to 1 becomes [A,D,B,C,D,E], then
            // [A,D,B,C,E]. Equal positions change nothing.
            mList.add(destPos, getItem(draggedPos));
            mList.remove(draggedPos + 1);
        }
        // The dragged item now sits at destPos, so the hidden slot follows it and the dragged cell
        // stays invisible at its new place.
        hidePosition = destPos;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_homeAppname;
    }
}
