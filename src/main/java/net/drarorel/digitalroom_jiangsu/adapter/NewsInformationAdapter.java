/*
 * Lists News items as rows showing only the title. addData replaces or appends the rows and
 * redraws. getView inflates item_news_information only for new rows and keeps the title view in a
 * ViewHold tag for recycled ones.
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
import net.drarorel.digitalroom_jiangsu.model.News;

public class NewsInformationAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<News> mList;
	private Activity mContext;

	public NewsInformationAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = new ArrayList<News>();
	}

	/**
	 * With refresh true the current rows are dropped first; with false the new ones go after them,
	 * for example in paging.
	 */
	public void addData(List<News> list, boolean refresh) {
		if (refresh) {
			mList.clear();
		}
		mList.addAll(list);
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

		// The position serves as the id and is not tied to a News item.
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		// Only a null convertView is inflated; otherwise the holder tagged earlier is reused.
		if (convertView == null) {
			holder = new ViewHold();
			convertView = mInflater.inflate(R.layout.item_news_information,
					parent, false);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		holder.tv_title.setText(mList.get(index).getNewsTitle());

		return convertView;
	}

	class ViewHold {
		TextView tv_title;
	}

}
