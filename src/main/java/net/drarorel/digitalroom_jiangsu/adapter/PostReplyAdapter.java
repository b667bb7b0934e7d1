/*
 * Shows the replies of one post in a ListView, with a "no reply" placeholder row until real
 * replies arrive. The constructor seeds the list with a PostReply whose id is -1; getItemViewType
 * treats a negative id at position 0 as the placeholder type. Loading a first page clears that
 * placeholder along with any old rows. Each reply row tags its content, praise count and icon with
 * the row position, and onClick uses that tag to find the reply: the icon opens its comment list,
 * the content opens its detail screen with this post's id and title, and praise is passed to the
 * owning screen's Handler.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.PostReplyCommentListActivity;
import net.drarorel.digitalroom_jiangsu.activity.PostReplyDetailActivity;
import net.drarorel.digitalroom_jiangsu.model.PostReply;
import net.drarorel.digitalroom_jiangsu.utils.html.URLImageParser;

/**
 * 考场回复Adapter
 */
public class PostReplyAdapter extends BaseAdapter implements View.OnClickListener
{

    private Activity mContext ;
    /**
     * Passed on to the reply detail screen when a reply's content is tapped.
     */
    private int mPostId ; //帖子id
    private String mPostTitle ; //帖子标题 ,只用于传递数据.
    private LayoutInflater mInflater ;
    private List<PostReply> mList;
    private int mReplyId;
    private Handler mHandler;

    /**
     * The seeded placeholder with id -1 makes getCount 1 from the start, so the empty-state row
     * shows before any data is loaded.
     */
    public PostReplyAdapter(Activity context , Handler handler , int postId, String postTitle){
        mContext = context ;
        mPostId = postId ;
        mPostTitle = postTitle;
        this.mHandler=handler;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        PostReply postReply = new PostReply();
        postReply.setReplyId(-1);
        mList.add(postReply);
    }

    /**
     * Leaves the post id 0 and title null; setPostId and setPostTitle should fill them before
     * content taps open the detail screen.
     */
    public PostReplyAdapter(Activity context,Handler handler){
        this(context,handler,0,null);
    }

    public void setPostId(int postId){
        this.mPostId = postId ;
    }

    public void setPostTitle(String postTitle){
        this.mPostTitle = postTitle;
    }


    /**
     * With isFirstPage true the placeholder is removed too, so 5 replies give exactly 5 rows; with
     * false the replies are appended after whatever rows are already there.
     */
    public void addData(List<PostReply> postReplies , boolean isFirstPage){
        if(isFirstPage){
            mList.clear();
        }

        mList.addAll(postReplies);
        notifyDataSetChanged();
    }

    /**
     * Replaces every row, the placeholder included, with just this one reply.
     */
    public void addData(PostReply postReply) {
        mList.clear() ;
        mList.add(postReply);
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
    public int getItemViewType(int position) {

        // Only the first row can be the placeholder; every other position, and a first row with an
        // id of 0 or more, is an ordinary reply row of type 1.
        if(position == 0){
            PostReply postReply = mList.get(position);
            if(postReply.getReplyId()<0){
                return 0 ;
            }
        }

        return 1 ;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView keep separate recycle pools, so a convertView handed to
        // getView always matches the row's type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The placeholder row is inflated fresh on each bind; it hides the progress area and shows
        // the no-data text and image.
        if (getItemViewType(position) == 0) {

            convertView = mInflater.inflate(R.layout.layout_empty_view, parent, false);

            View rl_progress = convertView.findViewById(R.id.rl_progress);
            View ll_data = convertView.findViewById(R.id.ll_data);

            TextView tv_sign = convertView.findViewById(R.id.tv_sign);
            ImageView iv_sign = convertView.findViewById(R.id.iv_sign);

            rl_progress.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
            tv_sign.setText(R.string.no_reply);
            iv_sign.setImageResource(R.drawable.ic_no_data);
        } else {

            ViewHold holder = null ;
            if(convertView == null){

                holder = new ViewHold();

                convertView = mInflater.inflate(R.layout.item_post_reply,parent,false);

                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_content = convertView.findViewById(R.id.tv_content);
                holder.tv_praise = convertView.findViewById(R.id.tv_praise);
                holder.iv_icon = convertView.findViewById(R.id.iv_icon);

                convertView.setTag(holder);

            }else{
                holder = (ViewHold) convertView.getTag();
            }

            PostReply postReply = mList.get(position);

            mReplyId = postReply.getReplyId();
            holder.tv_name.setText(postReply.getReplyRealName());
            // Turns a timestamp with a T separator, such as "yyyy-MM-ddTHH:mm:ss", into
            // "yyyy-MM-dd HH:mm:ss".
            holder.tv_time.setText(postReply.getReplyPublishDate().replace("T"," "));
            // LinkMovementMethod makes links inside the HTML tappable, and URLImageParser supplies
            // the images for img tags found in the content.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            URLImageParser p = new URLImageParser(holder.tv_content);
            Spanned htmlSpan = Html.fromHtml(postReply.getReplyContent(), p, null);
            holder.tv_content.setText(htmlSpan);
            holder.tv_content.setOnClickListener(this);
            // The position tags written here are what onClick reads back to find which reply was
            // tapped.
            holder.tv_content.setTag(position);
            // Appending "" converts the like count to text, so setText(CharSequence) is used and
            // not the resource-id overload.
            holder.tv_praise.setText(postReply.getReplyDianZan() + "");
            holder.tv_praise.setOnClickListener(this);
            holder.tv_praise.setTag(position);
            holder.iv_icon.setOnClickListener(this);
            holder.iv_icon.setTag(position);
        }

        return convertView;

    }

    @Override
    public void onClick(View view) {

        // Every view registered with this listener carries its row position as an Integer tag,
        // which is unboxed here.
        int position = (int) view.getTag();

        switch (view.getId()) {
            case R.id.iv_icon://回复评论 详情列表
                PostReplyCommentListActivity.startActivity(mContext,mList.get(position).getReplyId());
                break;

            case R.id.tv_praise://回复点赞
                // Praise is not handled here: a message with what 0 and the reply id in arg1 goes
                // to the Handler given to the constructor.
                Message msg = new Message();
                msg.what=0;
                msg.arg1=mList.get(position).getReplyId();
                mHandler.sendMessage(msg);
                break;
            case R.id.tv_content://回复详情
                PostReplyDetailActivity.startActivity(mContext,mPostId,mPostTitle,mList.get(position));
                break;

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHold {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_praise;
        TextView iv_icon;
    }
}
