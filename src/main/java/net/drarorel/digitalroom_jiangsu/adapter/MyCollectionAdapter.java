/*
 * Lists the user's collected posts and supports an edit mode for picking posts one by one or all
 * at once. Pages arrive through addData, and getData hands callers the same live list, selection
 * flags included. In edit mode each row shows a selected or unselected marker taken from the
 * post's own selected flag. The bulk select and clear methods and setItemStatus change those flags
 * and rebind the rows. setItemStatus also tells the optional listener when the whole list moves
 * into or out of the fully selected state.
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

public class MyCollectionAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Post> mList;
    private boolean mIsEdit;
    private OnItemAllSelectedListener mListener;

    /**
     * Returns false at the first unselected post. An empty list therefore counts as fully
     * selected.
     */
    public boolean isAllSelected() {
        for(int i = 0; i < mList.size(); i++) {
            Post post = mList.get(i);
            if(!post.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only toggles whether the selection markers are shown. Selection flags on the posts are kept,
     * so leaving and re-entering edit mode shows the earlier choices again.
     */
    public void setEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Marks every post selected and rebinds. The listener is not notified here, so callers that
     * track the all-selected state must update it themselves.
     */
    public void setItemAllSelected() {
        for(int i = 0; i < mList.size(); i++) {
            Post post = mList.get(i);
            post.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void setItemAllUnselected() {
        for(int i = 0; i < mList.size(); i++) {
            Post post = mList.get(i);
            post.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns false at the first selected post, so an empty list also counts as all unselected.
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

    public MyCollectionAdapter(Activity context) {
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
            convertView = mInflater.inflate(R.layout.item_my_collect, parent, false);
            viewHold.tv_title = convertView.findViewById(R.id.tv_title);
            viewHold.tv_name = convertView.findViewById(R.id.tv_name);
            viewHold.tv_time = convertView.findViewById(R.id.tv_time);
            viewHold.tv_comment = convertView.findViewById(R.id.tv_comment);
            viewHold.tv_browse = convertView.findViewById(R.id.tv_browse);
            viewHold.iv_icon = convertView.findViewById(R.id.iv_icon);
            viewHold.iv_select = convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold)convertView.getTag();
        }
        Post post = mList.get(position);

        // Outside edit mode the marker is GONE and takes no space. In edit mode its image follows
        // the post's selected flag, and it is reset on every bind because rows are recycled.
        if(mIsEdit) {
            viewHold.iv_select.setVisibility(View.VISIBLE);
            if(post.isSelected()) {
                viewHold.iv_select.setImageResource(R.drawable.my_post_all_selected);
            } else {
                viewHold.iv_select.setImageResource(R.drawable.my_post_all_unselected);
            }
        } else {
            viewHold.iv_select.setVisibility(View.GONE);
        }
        viewHold.tv_title.setText(post.getTitle());
        viewHold.tv_name.setText(post.getRealName());
        viewHold.tv_comment.setText(post.getReplayCount() + "");
        viewHold.tv_browse.setText(post.getBrowseCount() + "");
        // A value of 0 hides the image indicator. Any other value shows it.
        if(post.getIsImage() == 0) {
            viewHold.iv_icon.setVisibility(View.GONE);
        } else {
            viewHold.iv_icon.setVisibility(View.VISIBLE);
        }
        // Every "T" in the publish timestamp becomes a space, turning a date-T-time string into a
        // date and time split by a space.
        viewHold.tv_time.setText(post.getPublishDate().replace("T", " "));
        return convertView;
    }

    /**
     * Toggles one post and reports only changes of the fully selected state. For a deselect, the
     * check runs before the flag is cleared, so false is sent only when the list was fully
     * selected just before. For a select, the check runs after the flag is set. Example: with
     * three posts and two selected, tapping the third sets it, isAllSelected returns true, and the
     * listener gets true. Tapping it again sees a full list first, sends false, then clears it.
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
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setOnOnItemAllSelectedListener(OnItemAllSelectedListener listener) {
        mListener = listener;
    }

    class ViewHold {
        TextView tv_title;
        ImageView iv_select;
        TextView tv_name;
        TextView tv_time;
        TextView tv_comment;
        TextView tv_browse;
        ImageView iv_icon;
    }

    public interface OnItemAllSelectedListener {
        void setOnItemAllSelectedListener(boolean isAllSelected);
    }
}
