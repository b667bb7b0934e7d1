/*
 * Lists books that can be voted for, with cover, title, author and vote count, and a vote button
 * on each row. Tapping the cover or the title opens the book's detail screen. Tapping the vote
 * button posts a vote for the stored user through NewPostTPApiProtocol and also sends the book
 * name to the Handler given to the constructor. The vote count in the bean and in the row text
 * goes up by one only after a successful response.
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
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.Bxdd_tpBookDetailActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.BxddTpBean;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.NewPostTPApiProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * Descripe:   投票图书列表适配器
 */
public class BXDD_TPItemAdapter extends BaseAdapter {
    private List<BxddTpBean> mList;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Receives a message with what = 1 and the book name each time a vote button is tapped.
     */
    private Handler mhandler;
    public BXDD_TPItemAdapter(Activity mContext , Handler handler) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<>();
        this.mhandler = handler;
    }


    /**
     * isFirst true replaces the current rows; false appends the page after them.
     */
    public void addData(List<BxddTpBean> datas, boolean isFirst) {
        if (isFirst) {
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_bxdd_tp, parent, false);
            holder.b_title = (TextView) convertView.findViewById(R.id.b_title);
            holder.b_author = (TextView) convertView.findViewById(R.id.b_author);
            holder.b_tp_num = (TextView) convertView.findViewById(R.id.b_tp_num);
            holder.b_img = (ImageView) convertView.findViewById(R.id.b_img);
            holder.tv_tp = (TextView) convertView.findViewById(R.id.tv_tp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Final so the click listeners below can capture this row's bean; they are reassigned on
        // each bind, so a recycled view acts on the book it currently shows.
        final BxddTpBean bxddTpBean = mList.get(position);

        String coverUrl = bxddTpBean.getCover();
        // A null or empty cover path hides the image; otherwise the path is appended to a fixed
        // host prefix and loaded into the cover view.
        boolean hasImage = coverUrl != null && coverUrl.length() != 0;
        if (hasImage) {
            holder.b_img.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage("https://books.example"+coverUrl,holder.b_img);
        } else {
            holder.b_img.setVisibility(View.GONE);
        }
        holder.b_title.setText(bxddTpBean.getName());
        holder.b_author.setText(bxddTpBean.getAuthor());
        // The count is kept as a String in the bean and is shown unchanged.
        holder.b_tp_num.setText(bxddTpBean.getVoteNum());


        holder.b_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bxdd_tpBookDetailActivity.startActivity(mContext,bxddTpBean);
            }
        });
        holder.b_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bxdd_tpBookDetailActivity.startActivity(mContext,bxddTpBean);
            }
        });

        // The vote callback keeps this final copy of the holder so it can update the count text
        // when the response arrives.
        final ViewHold hold = holder;
        holder.tv_tp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read at tap time, and the user name is sent along with the book id
                // and vote id.
                HeNanUser user = UserDao.getInstance().getHeNanUser();
                new NewPostTPApiProtocol(mContext, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("投票失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Success is recognised only by an empty response body; any other body
                        // shows nothing and leaves the count unchanged. The stored count must
                        // parse as an integer: "12" becomes 13, which is written back to both the
                        // bean and the row.
                        if (response.equals("")){
                            ToastUtil.showMessage("投票成功");
                            int votenum = Integer.parseInt(bxddTpBean.getVoteNum())+1;
                            bxddTpBean.setVoteNum(""+votenum);
                            hold.b_tp_num.setText(""+votenum);
                        }
                    }
                }).load(bxddTpBean.getId(),bxddTpBean.getVoteId(),user.getUserName());


                // Sent as soon as the request has been started, so the handler learns of the tap
                // before the vote result arrives, whether or not the vote succeeds.
                Message message = new Message();
                message.what = 1;
                message.obj = bxddTpBean.getName();
                mhandler.sendMessage(message);
            }
        });


        return convertView;
    }

    private class ViewHold {
        TextView b_title;//标题
        TextView b_author;//作者
        TextView b_tp_num;//投票数
        TextView tv_tp;//投票按钮
        ImageView b_img;//书封面
    }
}
