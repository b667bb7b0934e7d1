/*
 * Grid of app names for a navigation editor, each with an icon from Util.getDrawable and an add
 * marker. ziList, set by the caller, holds names already chosen and picks the marker image, while
 * isSeeFlag shows or hides the markers. Tapping a marker sends a message with what=2 and the
 * position to the Handler from setmHandler, which decides what changes. The adapter itself alters
 * no list on click.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

public class Dao_AppsName2GridAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> mList;
    private LayoutInflater mInflater;
    private boolean isSeeFlag=false;
    private Handler mHandler;
    /**
     * Must be set before the grid is drawn, as getView calls contains on it for every cell.
     */
    private List<String> ziList;
    /**
     * Scratch slot for the name being bound, overwritten on each getView call.
     */
    String curName;

    public Dao_AppsName2GridAdapter(Activity context) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mList=new ArrayList<>();
    }
    public List<String> getZiList() {
        return ziList;
    }

    public void setZiList(List<String> ziList) {
        this.ziList = ziList;
        notifyDataSetChanged();
    }

    /**
     * With isFirstPage true the names are replaced, and otherwise they are appended.
     */
    public void addData(List<String> list,boolean isFirstPage){
        if(isFirstPage){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isSeeFlag() {
        return isSeeFlag;
    }

    public void setSeeFlag(boolean seeFlag) {
        isSeeFlag = seeFlag;
        notifyDataSetChanged();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if(convertView==null){
            vh=new ViewHold();
            convertView=mInflater.inflate(R.layout.item_appname_daohang,parent,false);
            vh.tv_homeAppname= (TextView) convertView.findViewById(R.id.tv_homeAppname);
            vh.iv_addorjian= (ImageView) convertView.findViewById(R.id.iv_addorjian);
            convertView.setTag(vh);
        }
        else{
            vh= (ViewHold) convertView.getTag();
        }
        curName=mList.get(position);
        vh.tv_homeAppname.setText(curName);
        // 设置Icon的大小,置于文字上方
        Drawable drawable = Util.getDrawable(curName);
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // its minimum size, and passing it as the top drawable places the icon above the name.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        vh.tv_homeAppname.setCompoundDrawables(null, drawable, null, null);
        // Names already in ziList get the black marker, and all others get the green one.
        if(ziList.contains(curName)){
            vh.iv_addorjian.setImageResource(R.drawable.iv_add_black);
        }else{
            vh.iv_addorjian.setImageResource(R.drawable.iv_add_green);
        }
        if(isSeeFlag){
            vh.iv_addorjian.setVisibility(View.VISIBLE);
        }
        else{
            vh.iv_addorjian.setVisibility(View.GONE);
        }
        // The listener is rebuilt on each bind so the message carries this cell's position, not
        // the one the recycled view first held.
        vh.iv_addorjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg=new Message();
                msg.what=2;
                msg.arg1=position;
                // Goes to whichever Handler was last passed to setmHandler.
                mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }

    class ViewHold{
        TextView tv_homeAppname;
        ImageView iv_addorjian;
    }
}
