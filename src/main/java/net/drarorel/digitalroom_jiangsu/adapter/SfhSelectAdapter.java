/*
 * Feeds a RecyclerView with the chosen SelSFHBean entries, showing the name and user name of each
 * wrapped SFHBean. addData and removeData(int) then post a message to the given Handler: what is 0
 * when the list is now empty and 1 otherwise, so the owner can react to the empty state.
 * removeData(SFHBean) removes by user name and posts nothing. Row clicks go to the
 * OnItemClickLitener that was registered when the row was bound.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.SFHBean;
import net.drarorel.digitalroom_jiangsu.model.SelSFHBean;

public class SfhSelectAdapter extends RecyclerView.Adapter<SfhSelectAdapter.ViewHolder> {


    private Activity mContext;
    private LayoutInflater mInflater;
    private List<SelSFHBean> mDatas;
    private Handler mHandler;

    public SfhSelectAdapter(Activity context, Handler mHandler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
        this.mHandler = mHandler;
    }



    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
    /**
     * Example: refreshing with an empty list leaves mDatas empty and posts what 0; appending one
     * entry posts what 1.
     */
    public void addData(List<SelSFHBean> data, boolean isRefresh) {
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
        if (mDatas.size() == 0) {
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }


    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SelSFHBean> getmDatas() {
        return mDatas;
    }

    @Override
    public SfhSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_selectsfh, parent, false);
       final ViewHolder holder = new ViewHolder(view);
         holder.mSfhName = (TextView) view.findViewById(R.id.tv_sfhName);
         holder.mSfhUserName = (TextView) view.findViewById(R.id.tv_sfhUserName);
        return holder;
    }

    /**
     * position indexes mDatas directly, with no offset.
     */
    public  void removeData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
        if (mDatas.size() == 0) {
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }

    }


    /**
     * Removes only the first entry with that user name, and sends no Handler message.
     */
    public  void removeData(SFHBean sfhBean) {
        for (int i=0;i<mDatas.size();i++){
            if (sfhBean.getSfhUserName().equals(mDatas.get(i).getSfhusername())){
                mDatas.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final SfhSelectAdapter.ViewHolder holder, final int position) {
        // Any exception while reading the wrapped bean is printed, and the row keeps whatever text
        // it had before.
        try {
            holder.mSfhName.setText(mDatas.get(position).getSfhBean().getSfhName());
            holder.mSfhUserName.setText(mDatas.get(position).getSfhBean().getSfhUserName());
        }catch(Exception e){
            e.printStackTrace();
        }
        // The listener is attached only if it was set before binding. position is captured at bind
        // time, and the full rebind after notifyDataSetChanged refreshes it.
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView,position);
                }
            });
        }

    }




    @Override
    public int getItemCount() {
      return   mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mSfhName;
        TextView mSfhUserName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
