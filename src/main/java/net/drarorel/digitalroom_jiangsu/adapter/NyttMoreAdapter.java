/*
 * Lists NyttListBean rows showing the title, the date time after the prefix "发布时间：", and the
 * browse count followed by "浏览". addData replaces or appends rows and clear empties them, each
 * followed by notifyDataSetChanged. getView reuses tagged holders for recycled rows. It binds
 * inside a try/catch, so an exception on one row is printed and the rest of the list still draws.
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
import net.drarorel.digitalroom_jiangsu.model.NyttListBean;

// 农业头条

public class NyttMoreAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<NyttListBean> mList;
	private Activity mContext;

	public NyttMoreAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = new ArrayList<NyttListBean>();
	}

	/**
	 * With refresh true the rows are replaced; otherwise the new rows are appended after the old
	 * ones.
	 */
	public void addData(List<NyttListBean> list, boolean refresh) {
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

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = mInflater.inflate(R.layout.item_nyttmore, parent,
					false);
			// The view with id toutiao_jianjie is kept as tv_content and gets the date line, not a
			// summary.
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.toutiao_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.toutiao_jianjie);
			holder.toutiao_browsecount = (TextView) convertView
					.findViewById(R.id.toutiao_browsecount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		// An exception stops binding partway, so that row keeps whatever its recycled view showed
		// before, and getView still returns the view.
		try {
			NyttListBean mNyttListBean = mList.get(index);
			holder.tv_title.setText(mNyttListBean.getTitle());
			holder.tv_content.setText("发布时间："+mNyttListBean.getDateTime());
			// The count is joined by string concatenation, so a count of 12 shows as "12浏览".
			holder.toutiao_browsecount.setText(mNyttListBean.getBrowseCount()+"浏览");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHold {
		TextView tv_title;
		TextView tv_content;
		TextView toutiao_browsecount;
	}
}
