/*
 * Shows SannongSpiderBean rows, each with a title, optional content text, and one line joining
 * author, release time and source. Rows come in through one of two addData overloads and leave
 * through clear. Each of these calls notifyDataSetChanged, so getView reads mList again. getView
 * caches the three text views in a ViewHold tag, so a recycled row skips the lookups.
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
import net.drarorel.digitalroom_jiangsu.model.SannongSpiderBean;

public class Nczl_rdssAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity mContext;
	private ArrayList<SannongSpiderBean> mList;

	public Nczl_rdssAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = new ArrayList<>();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * With refresh true the rows are replaced; with false they are appended, for example when
	 * loading the next page.
	 */
	public void addData(List<SannongSpiderBean> list, boolean refresh) {
		if (refresh) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Always ends with only the given rows, like addData(list, true). The size check only skips
	 * clearing a list that is already empty.
	 */
	public void addData(List<SannongSpiderBean> list) {
		if (mList.size() > 0) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<SannongSpiderBean> getData() {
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
		return index;
	}

	class ViewHold {
		TextView tv_title;
		TextView tv_content;
		TextView tv_other;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = mInflater.inflate(R.layout.item_nczlrdss, parent,
					false);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_other = (TextView) convertView
					.findViewById(R.id.tv_other);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// Read first so that null or empty content can hide the content view instead of showing a
		// blank line.
		String mContent = mList.get(index).getContent();
		holder.tv_title.setText(mList.get(index).getTitle());
		// GONE removes the line from the layout. The other branch sets VISIBLE again because a
		// recycled row may have been hidden.
		if (mContent == null || mContent.equals("")) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
			// Newlines are removed, not turned into spaces, so "a\nb" shows as "ab".
			holder.tv_content.setText(mContent.replace("\n", ""));
		}

		// The three fields are joined by two spaces. Through string concatenation a null field
		// shows as the text "null".
		holder.tv_other.setText(mList.get(index).getAuthor() + "  "
				+ mList.get(index).getReleaseTime() + "  "
				+ mList.get(index).getResource());
		return convertView;
	}

}
