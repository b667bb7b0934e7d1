/*
 * Shows tags in a grid, drawing each with a selected or an unselected background, and lets at most
 * three be picked. A parallel list of flags holds one entry per tag at the same index. addData
 * appends a false for each new tag and clear empties both lists, so the two stay the same length.
 * setSelection toggles a flag and redraws, and getSelCount and getSelItem read the picks back.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class EvaluateTagsGridAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> mList ;
    /**
     * Selection flag for the tag at the same index in mList.
     */
    private List<Boolean> boollist;
    private LayoutInflater mInflater;
    String tags;

    public EvaluateTagsGridAdapter(Activity context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>() ;
        boollist= new ArrayList<>();
    }

    /**
     * Appends without clearing, and every new tag starts unpicked.
     */
    public void addData(List<String> data){
        mList.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            boollist.add(false);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();
        boollist.clear();
        notifyDataSetChanged();
    }
    public int getSelCount(){
        int tempcount=0;
        for (int i = 0; i < boollist.size(); i++) {
            if (boollist.get(i)==true){
                tempcount++;
            }
        }
        return tempcount;
    }
    /**
     * Puts a comma before each picked tag, so with a and c of a, b, c picked the result is ",a,c".
     * When nothing is picked it is an empty string.
     */
    public String getSelItem(){
        String getseltags="";
        for (int i = 0; i < mList.size(); i++) {
            if (boollist.get(i)==true){
                getseltags=getseltags+","+mList.get(i);
            }
        }
        return getseltags;
    }
    // 切换选中状态，最多选3个
    public void setSelection(int curpos){
        // Turning a pick off always works. Turning one on is refused with a toast once three are
        // picked, because a count above 2 means three already.
        if (boollist.get(curpos)==true){
            boollist.set(curpos,false);
        }else{
            if(getSelCount()>2){
                ToastUtil.showMessage("标签最多选3个哦");
                return;
            }
            boollist.set(curpos,true);
        }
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

    class ViewHold{
     TextView tv_itemeva;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_getgridevaes, parent, false);
            viewHold.tv_itemeva = (TextView) convertView.findViewById(R.id.tv_itemeva);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        tags=mList.get(position);//  下面就直接去数据给予绑定就Ok了
        // Both branches set a background, so a recycled cell shows this tag's state.
        if (boollist.get(position)==true){
            viewHold.tv_itemeva.setBackgroundResource(R.drawable.tv_sel_circle_bg);
        }else {
            viewHold.tv_itemeva.setBackgroundResource(R.drawable.tv_tagscircle_bg);

        }
        viewHold.tv_itemeva.setText(tags);

        return convertView;
    }
}
