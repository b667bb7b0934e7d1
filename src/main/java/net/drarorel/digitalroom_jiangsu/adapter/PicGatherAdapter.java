/*
 * Lists picture collections, each showing the author's avatar and name, a title, a cover image,
 * and like, view and repost counts. Taps are forwarded as Messages to the Handler given to the
 * constructor. A title tap sends what 0 with the item's id, a like tap sends what 1 with the id,
 * and a share or repost tap sends what 2 with the whole bean. Like, share and repost taps first
 * raise the shown count by one and redraw, then send their message. setDatas replaces or appends
 * items and clear empties the list.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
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
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.PicGatherBean;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

public class PicGatherAdapter extends BaseAdapter {

   private  Context mContext;
    private LayoutInflater mInfalter;
    private ArrayList<PicGatherBean> dataList;
    /**
     * Receives every click message, so it must be non-null before any row is tapped.
     */
    private Handler mHandler;

    public PicGatherAdapter(Context context,Handler handler) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        dataList = new ArrayList<>();
        this.mHandler = handler;
    }


    /**
     * True clears the current items before adding, false appends a further page.
     */
    public void setDatas(List<PicGatherBean> list, boolean isFirstPage) {
        if (isFirstPage) {
            dataList.clear();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if(convertView==null){
            hoder = new ViewHoder();
            convertView = mInfalter.inflate(R.layout.item_picgather,parent,false);
            hoder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
            hoder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            hoder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
            hoder.iv_imgfengmian = (ImageView) convertView.findViewById(R.id.iv_fengmian);
            hoder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            hoder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            hoder.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
            hoder.tv_zhuanfa = (TextView) convertView.findViewById(R.id.tv_zhuanfa);
            convertView.setTag(hoder);
        }else{
            hoder = (ViewHoder) convertView.getTag();
        }

        MyImageLoader.getInstance().displayImage(dataList.get(position).getUserImg(),hoder.civ_head);
        hoder.tv_username.setText(dataList.get(position).getRealName());
        hoder.tv_title.setText(dataList.get(position).getTitle());
        hoder.tv_zan.setText(dataList.get(position).getGood());
        hoder.tv_browse.setText(dataList.get(position).getLook());
        hoder.tv_zhuanfa.setText(dataList.get(position).getRepeat());
        // The cover path is appended to a fixed image-host prefix, so getCoverPath is expected to
        // hold only the relative part.
        MyImageLoader.getInstance().displayImage("http://images.example/bchzj"+dataList.get(position).getCoverPath(),hoder.iv_imgfengmian);
        // The share icon and the repost count below run identical code.
        hoder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts are stored as strings, so they are parsed, raised and written back; "7"
                // becomes 8 and is stored as "8", and a non-numeric count throws
                // NumberFormatException.
                int r = Integer.parseInt(dataList.get(position).getRepeat())+1;

                dataList.get(position).setRepeat(r+"");
                // Redraws the list so the raised count shows before the handler acts.
                notifyDataSetChanged();
                Message msg = new Message();
                // 2: 转发
                msg.what =2;
                // For what 2 the whole bean is sent, unlike what 0 and 1, which carry only the id.
                msg.obj = dataList.get(position);
                mHandler.sendMessage(msg);
            }
        });
        hoder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // 0: 详情
                msg.what =0;
                // Only the item's id is sent for a detail request.
                msg.obj = dataList.get(position).getId();
                mHandler.sendMessage(msg);
            }
        });
        hoder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like count is parsed and raised the same way as the repost count, so it must
                // also be a numeric string.
                int r = Integer.parseInt(dataList.get(position).getGood())+1;
                dataList.get(position).setGood(r+"");
                notifyDataSetChanged();
                Message msg = new Message();
                // 1: 点赞
                msg.what =1;
                msg.obj = dataList.get(position).getId();
                mHandler.sendMessage(msg);

            }
        });
        // Does exactly what the share icon does: raises the repost count and sends what 2 with the
        // bean.
        hoder.tv_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int r = Integer.parseInt(dataList.get(position).getRepeat())+1;

                dataList.get(position).setRepeat(r+"");
                notifyDataSetChanged();

                Message msg = new Message();
                // 2: 转发
                msg.what =2;
                msg.obj = dataList.get(position);
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }
    /**
     * Created once per inflated row and kept as the row's tag, so later binds reuse its views
     * without looking them up again.
     */
    public class ViewHoder{
        private CircleImageView civ_head;
        private TextView  tv_username,tv_title,tv_zan,tv_browse,tv_zhuanfa;
        private ImageView  iv_share,iv_imgfengmian;
    }
}
