/*
 * Lists the user's own posts with their review status and an edit mode for selecting them. Posts
 * with status 1 are left out of selection. Bulk select and clear skip them. isAllSelected treats
 * them as already satisfied. In edit mode their marker is kept invisible. As in the collection
 * list, setItemStatus toggles one post's flag and tells the optional listener when the selectable
 * set becomes fully selected or stops being so. getData exposes the live list so callers can read
 * the selected posts.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.Post;

public class MyPostAdapter extends BaseAdapter {
    private boolean mIsEdit;
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Post> mList;
    private OnItemAllSelectedListener mListener;
    /**
     * A post blocks the result only if it is unselected and its status is not 1. Example: posts
     * with status 1 (unselected) and 0 (selected) count as fully selected. An empty list also
     * returns true.
     */
    public boolean isAllSelected() {
        for(int i = 0; i < mList.size(); i++) {
            Post post = mList.get(i);
            if(!post.isSelected() && post.getStatus() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only the selected flags, so a status-1 post that somehow carries the flag still makes
     * this false.
     */
    public boolean isAllUnSelected() {
        for(int i = 0; i < mList.size(); i++) {
            Post post = mList.get(i);
            if(post.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void setEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Status-1 posts keep their current flag, which matches isAllSelected ignoring them.
     */
    public void setItemAllSelected() {
        for(int i = 0; i < mList.size(); i++) {
            Post post = mList.get(i);
            if(post.getStatus() != 1) {
                post.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Status-1 posts keep their current flag here as well.
     */
    public void setItemAllUnselected() {
        for(int i = 0; i < mList.size(); i++) {
            Post post = mList.get(i);
            if(post.getStatus() != 1) {
                post.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public MyPostAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addData(List<Post> list, boolean isFirstPage) {
        if(isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<Post> getData() {
        return mList;
    }

    public void clear() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if(convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_my_post, parent, false);
            viewHold.tv_title = convertView.findViewById(R.id.tv_title);
            viewHold.tv_name = convertView.findViewById(R.id.tv_name);
            viewHold.tv_time = convertView.findViewById(R.id.tv_time);
            viewHold.tv_checked = convertView.findViewById(R.id.tv_checked);
            viewHold.iv_icon = convertView.findViewById(R.id.iv_icon);
            viewHold.iv_select = convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold)convertView.getTag();
        }
        Post post = mList.get(position);
        if(mIsEdit) {
            // INVISIBLE rather than GONE keeps a status-1 row aligned with the selectable rows
            // while giving it no marker.
            if(post.getStatus() == 1) {
                viewHold.iv_select.setVisibility(View.INVISIBLE);
            } else {
                viewHold.iv_select.setVisibility(View.VISIBLE);
                if(post.isSelected()) {
                    viewHold.iv_select.setImageResource(R.drawable.my_post_all_selected);
                } else {
                    viewHold.iv_select.setImageResource(R.drawable.my_post_all_unselected);
                }
            }
        } else {
            viewHold.iv_select.setVisibility(View.GONE);
        }
        // Status 0, 1 and 2 each map to a label resource. Any other status value sets no text in
        // this bind.
        if(post.getStatus() == 0) {
            viewHold.tv_checked.setText(R.string.unchecked);
        } else if(post.getStatus() == 1) {
            viewHold.tv_checked.setText(R.string.checked);
        } else if(post.getStatus() == 2) {
            viewHold.tv_checked.setText(R.string.checked_not_pass);
        }
        viewHold.tv_title.setText(post.getTitle());
        if(post.getIsImage() == 0) {
            viewHold.iv_icon.setVisibility(View.GONE);
        } else {
            viewHold.iv_icon.setVisibility(View.VISIBLE);
        }
        // Every "T" in the publish timestamp is replaced by a space, splitting the date and time
        // parts.
        viewHold.tv_time.setText(post.getPublishDate().replace("T", " "));

        return convertView;
    }

    /**
     * A deselect tests isAllSelected before clearing the flag, so the listener gets false only if
     * the list was full just before. A select tests after setting the flag and sends true once
     * every non-status-1 post is selected. Status is not checked here, so callers decide whether
     * status-1 rows may be toggled.
     */
    public void setItemStatus(int position) {
        Post post = mList.get(position);
        if(post.isSelected()) {
            if(isAllSelected()) {
                if(mListener != null) {
                    mListener.setOnItemAllSelectedListener(false);
                }
            }
            post.setSelected(false);
            notifyDataSetChanged();
        } else {
            post.setSelected(true);
            if(isAllSelected()) {
                if(mListener != null) {
                    mListener.setOnItemAllSelectedListener(true);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only one listener is kept, and calling this again replaces it.
     */
    public void setOnOnItemAllSelectedListener(OnItemAllSelectedListener listener) {
        mListener = listener;
    }

    class ViewHold {
        TextView tv_title;
        ImageView iv_select;
        TextView tv_name;
        TextView tv_time;
        TextView tv_checked;
        ImageView iv_icon;
    }

    public interface OnItemAllSelectedListener {
        void setOnItemAllSelectedListener(boolean isAllSelected);
    }

}
