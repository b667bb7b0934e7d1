/*
 * Grid of certification photos that runs in either an editable or a read-only mode. Entries are
 * path strings: the literal "none" shows a placeholder layout, and in editable mode web URLs load
 * as they are while other strings load as local files. One shared onClick, keyed by view id, reads
 * the position stored in each view's tag. Delete removes the entry and reports its position to the
 * Handler, and a photo tap opens ImageGalleryActivity only in read-only mode.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;

public class CertifyPhotoAdapter extends BaseAdapter implements View.OnClickListener{

    private ArrayList<String> mList;
    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Receives a what=0 message after each delete; only the Handler constructor sets it.
     */
    private Handler mHandler;
    private boolean mFlag;// true时可编辑，false为不可编辑

    /**
     * Always editable, because it delegates with flag true before storing the handler.
     */
    public CertifyPhotoAdapter(Activity context,Handler handler) {
        this(context,true);
        mHandler=handler;
    }

    public CertifyPhotoAdapter(Activity context,boolean flag) {
        mContext=context;
        mFlag=flag;
        mInflater= LayoutInflater.from(context);
        mList=new ArrayList<>();
    }

    /**
     * Switching mode redraws every cell, so the delete icons and image load paths follow the new
     * mode.
     */
    public void setmFlag(boolean mFlag) {
        this.mFlag = mFlag;
        notifyDataSetChanged();
    }

    /**
     * Appends one path to the end of the current entries.
     */
    public void addData(String path){
        mList.add(path);
        notifyDataSetChanged();
    }
    /**
     * Replaces all entries with the given list.
     */
    public void addData(List<String> list){
        if(mList.size()>0){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers see, and can change, the adapter's own entries.
     */
    public List<String> getData(){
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if(convertView==null){
            vh=new ViewHold();
            convertView=mInflater.inflate(R.layout.item_certifyphoto,parent,false);
            vh.iv_photo= (ImageView) convertView.findViewById(R.id.iv_photo);
            vh.iv_delete= (ImageView) convertView.findViewById(R.id.iv_delete);
            vh.rl_photolayout= (RelativeLayout) convertView.findViewById(R.id.rl_photolayout);
            vh.rl_nonelayout= (RelativeLayout) convertView.findViewById(R.id.rl_nonelayout);
            convertView.setTag(vh);
        }
        else{
            vh= (ViewHold) convertView.getTag();
        }
        //显示判断 none图片的显示
        if(mList.get(position).equals("none")){
            vh.rl_nonelayout.setVisibility(View.VISIBLE);
            vh.rl_photolayout.setVisibility(View.GONE);
        }else{
            vh.rl_nonelayout.setVisibility(View.GONE);
            vh.rl_photolayout.setVisibility(View.VISIBLE);
        }
        if(mFlag){
            if(mList.get(position).contains("http://")||mList.get(position).contains("https://")){
                MyImageLoader.getInstance().displayImage(mList.get(position),vh.iv_photo);
            }else{
                MyImageLoader.getInstance().displayImage("file://"+mList.get(position),vh.iv_photo);
            }
            vh.iv_delete.setOnClickListener(this);
            // The tag holds the position so the shared onClick knows which entry was tapped.
            vh.iv_delete.setTag(position);
            vh.iv_delete.setVisibility(View.VISIBLE);
        }
        else{
            // In read-only mode every path is passed on unchanged.
            MyImageLoader.getInstance().displayImage(mList.get(position),vh.iv_photo);
            vh.iv_delete.setVisibility(View.GONE);
        }
        vh.iv_photo.setOnClickListener(this);
        vh.iv_photo.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry an Integer position tag set in getView.
        int position= (int) v.getTag();

        switch (v.getId()){
            case R.id.iv_delete:
                // The entry is removed before the message is sent, so obj is the index it had, and
                // every later entry has already shifted down by one.
                mList.remove(position);
                Message msg=new Message();
                msg.what=0;
                msg.obj=position;
                mHandler.sendMessage(msg);
                notifyDataSetChanged();
                break;
            case R.id.iv_photo:
                if(!mFlag){
                    ImageGalleryActivity.startActivity(mContext,position,mList);
                }
                break;
        }
    }

    class ViewHold{
        ImageView iv_photo,iv_delete;
        RelativeLayout rl_photolayout;
        RelativeLayout rl_nonelayout;
    }
}
