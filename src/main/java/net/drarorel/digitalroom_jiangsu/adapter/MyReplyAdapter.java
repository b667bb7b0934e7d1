/*
 * Backs a list of Post rows and adds an edit mode in which each row shows a selection marker. Rows
 * with status 1 cannot be selected: the bulk select and unselect methods skip them, isAllSelected
 * ignores them, and getView hides their marker. The host fills mList through addData, switches
 * edit mode with setEdit, and toggles one row at a time with setItemStatus. setItemStatus tells an
 * optional listener when the whole list becomes selected, or stops being fully selected. Each
 * mutator calls notifyDataSetChanged so the visible rows are rebuilt from mList.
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

public class MyReplyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity mContext;
	private List<Post> mList;

	/**
	 * When false, getView sets the marker to GONE, so rows carry no selection space at all.
	 */
	private boolean mIsEdit;

	public MyReplyAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = new ArrayList<Post>();
	}

	/**
	 * Returns true when every row is either selected or has status 1. An empty list also returns
	 * true.
	 */
	public boolean isAllSelected() {
		for (int i = 0; i < mList.size(); i++) {
			Post mPost = mList.get(i);
			if (!mPost.isSelected() && mPost.getStatus() != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unlike isAllSelected, this checks status-1 rows too, so any selected row gives false. An
	 * empty list gives true.
	 */
	public boolean isAllUnSelected() {
		for (int i = 0; i < mList.size(); i++) {
			Post mPost = mList.get(i);
			if (mPost.isSelected()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Selection flags are kept; only the marker visibility changes once the rows redraw.
	 */
	public void setEdit(boolean isEdit) {
		this.mIsEdit = isEdit;
		notifyDataSetChanged();
	}

	/**
	 * Status-1 rows stay unselected, which matches isAllSelected ignoring them.
	 */
	public void setItemAllSelected() {
		for (int i = 0; i < mList.size(); i++) {
			Post mPost = mList.get(i);
			if (mPost.getStatus() != 1) {
				mPost.setSelected(true);
			}
		}
		notifyDataSetChanged();
	}

	public void setItemAllUnselected() {
		for (int i = 0; i < mList.size(); i++) {
			Post mPost = mList.get(i);
			if (mPost.getStatus() != 1) {
				mPost.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * With refresh true the rows are replaced; otherwise they are appended, so a page of 10 after
	 * 20 rows gives 30. addAll throws on a null list.
	 */
	public void addData(List<Post> list, boolean refresh) {
		if (refresh) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live internal list, so a caller's edits skip notifyDataSetChanged.
	 */
	public List<Post> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids shift when rows are inserted or removed ahead of
		// it.
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		// A recycled row keeps its ViewHold in its tag, so findViewById runs only once per
		// inflated row.
		ViewHold holder = null;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = mInflater.inflate(R.layout.item_my_post, parent,
					false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_checked = (TextView) convertView
					.findViewById(R.id.tv_checked);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		final Post mPost = mList.get(index);
		if (mIsEdit) {
			// INVISIBLE keeps the marker's space, so a status-1 row keeps the same layout as
			// selectable rows in edit mode.
			if (mPost.getStatus() == 1) {
				holder.iv_select.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_select.setVisibility(View.VISIBLE);
				if (mPost.isSelected()) {
					holder.iv_select
							.setImageResource(R.drawable.my_post_all_selected);
				} else {
					holder.iv_select
							.setImageResource(R.drawable.my_post_all_unselected);
				}
			}
		} else {
			holder.iv_select.setVisibility(View.GONE);
		}
		// 状态 0 未审核 1 已审核 2 审核不通过

		if (mPost.getStatus() == 0) {
			holder.tv_checked.setText(R.string.unchecked);
		} else if (mPost.getStatus() == 1) {
			holder.tv_checked.setText(R.string.checked);
		} else if (mPost.getStatus() == 2) {
			holder.tv_checked.setText(R.string.checked_not_pass);
		}

		holder.tv_title.setText(mPost.getTitle());
		// Only 0 hides the icon; any other value shows it, and both branches reset visibility on
		// recycled rows.
		if (mPost.getIsImage() == 0) {
			holder.iv_icon.setVisibility(View.GONE);
		} else {
			holder.iv_icon.setVisibility(View.VISIBLE);
		}
		// Every 'T' becomes a space, so yyyy-MM-ddTHH:mm shows as yyyy-MM-dd HH:mm. getReplyDate
		// must not be null.
		holder.tv_time.setText(mPost.getReplyDate().replace("T", " "));
		return convertView;
	}

	/**
	 * Toggles one row and fires the listener only when the all-selected state flips. Example: 3
	 * selectable rows with 2 selected; selecting the third makes isAllSelected true after the flag
	 * is set, so the listener gets true.
	 */
	public void setItemStatus(int position) {
		Post mPost = mList.get(position);
		if (mPost.isSelected()) {
			// Checked before the flag is cleared, so false is reported only if the list was fully
			// selected until now.
			if (isAllSelected()) {
				if (mListener != null)
					mListener.setOnItemAllSelectedListener(false);
			}
			mPost.setSelected(false);
			notifyDataSetChanged();
		} else {
			mPost.setSelected(true);
			// Checked after the flag is set, so true is reported only when this row completes the
			// selection.
			if (isAllSelected()) {
				if (mListener != null)
					mListener.setOnItemAllSelectedListener(true);
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * May stay null; setItemStatus then skips the callback.
	 */
	private OnItemAllSelectedListener mListener;

	/**
	 * Holds the row's child views and is stored as the row view's tag.
	 */
	class ViewHold {
		TextView tv_title;
		TextView tv_checked;
		TextView tv_name;
		TextView tv_time;
		ImageView iv_icon;
		ImageView iv_select;
	}

	/**
	 * Receives true when the last selectable row gets selected, and false when a fully selected
	 * list loses a row.
	 */
	public interface OnItemAllSelectedListener {
		void setOnItemAllSelectedListener(boolean isAllSelected);
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnOnItemAllSelectedListener(OnItemAllSelectedListener l) {
		this.mListener = l;
	}
}
