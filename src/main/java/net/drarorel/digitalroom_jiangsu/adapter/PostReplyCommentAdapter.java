/*
 * Lists the comments under one post reply, each row showing the commenter's real name, time and
 * text. addData with a list replaces the rows when isFirstPage is true or appends them otherwise,
 * while addData with a single comment adds it at the end. Every change calls notifyDataSetChanged,
 * and rows are recycled through a holder cached in each view's tag.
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
import net.drarorel.digitalroom_jiangsu.model.PostReplyComment;

/**
 * 帖子回复中的评论Adapter
 */
public class PostReplyCommentAdapter extends BaseAdapter {

    private Activity mContext ;
    private LayoutInflater mInflater ;
    /**
     * Created empty, so getCount is 0 until a page or a single comment is added.
     */
    private List<PostReplyComment> mList;

    public PostReplyCommentAdapter(Activity context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * A first page replaces the old rows; further pages are appended, so pages of 10 and 4 give 14
     * rows.
     */
    public void addData(List<PostReplyComment> comments , boolean isFirstPage){

        if(isFirstPage){
            mList.clear();
        }

        mList.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * The new comment goes last, so it shows below all loaded comments, after 14 rows at index 14.
     */
    public void addData(PostReplyComment comment){

        mList.add(comment);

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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder = null ;
        // Inflation and view lookup happen only when no row can be recycled; a recycled row reuses
        // the holder from its tag.
        if(convertView == null){

            holder = new ViewHold();

            convertView = mInflater.inflate(R.layout.item_post_reply_comment,parent,false);

            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_content = convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);

        }else{
            holder = (ViewHold) convertView.getTag();
        }

        PostReplyComment comment = mList.get(position);

        holder.tv_name.setText(comment.getFollowRealName());
        // Replaces the T separator of the timestamp with a space for display.
        holder.tv_time.setText(comment.getFollowDate().replace("T"," "));
        holder.tv_content.setText(comment.getFollowContent());

        return convertView;
    }

    class ViewHold{
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
    }
}
