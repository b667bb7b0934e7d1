/*
 * Lists PeiXunListBean rows with a cover image, title, add time and author. The image is loaded
 * through the MyImageLoader singleton into the row's ImageView. The adapter accepts any Context,
 * not only an Activity. addData and clear change mList and call notifyDataSetChanged. getView
 * inflates item_peixuncenterlist once per recycled row and caches its views in a ViewHold tag.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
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
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;

public class PeiXunCenterListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PeiXunListBean> mList;
	private Context mContext;

	/**
	 * The Context is used only to build the LayoutInflater.
	 */
	public PeiXunCenterListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = new ArrayList<PeiXunListBean>();
	}

	/**
	 * With refresh true the rows are replaced; otherwise they are appended, so a page of 10 after
	 * 20 gives 30.
	 */
	public void addData(List<PeiXunListBean> list, boolean refresh) {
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
			convertView = mInflater.inflate(R.layout.item_peixuncenterlist,
					parent, false);
			holder.tv_swrbtitle = (TextView) convertView
					.findViewById(R.id.tv_swrbtitle);
			holder.tv_swrbdate = (TextView) convertView
					.findViewById(R.id.tv_swrbdate);
			holder.tv_swrbpublisher = (TextView) convertView
					.findViewById(R.id.tv_swrbpublisher);
			holder.iv_swrbcover = (ImageView) convertView
					.findViewById(R.id.iv_swrbcover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// get_imageurl must not be null, because contains is called on it next.
		PeiXunListBean mTrainBean = mList.get(index);

		// relative image paths are resolved against the site host
		if (mTrainBean.get_imageurl().contains("http")) {
			// The test looks for "http" anywhere in the string, so both http and https URLs go to
			// the loader unchanged.
			MyImageLoader.getInstance().displayImage(
					mTrainBean.get_imageurl(), holder.iv_swrbcover);
		} else {
			// The path is joined directly after the fixed host, so only a path that starts with
			// "/" yields a separated URL.
			MyImageLoader.getInstance().displayImage("https://library.example" + mTrainBean.get_imageurl(),
					holder.iv_swrbcover);
		}

		holder.tv_swrbtitle.setText(mTrainBean.get_title());
		// A null or empty add time clears the date field, so a recycled row does not
		// show the previous item's date.
		if(mTrainBean.get_addtime() != null && !mTrainBean.get_addtime().equals(""))
		   holder.tv_swrbdate.setText(mTrainBean.get_addtime().replace("T", " "));
		else
		   holder.tv_swrbdate.setText("");
		// Set on every bind, so a recycled row always shows this item's author.
		holder.tv_swrbpublisher.setText(mTrainBean.get_author());
		return convertView;
	}

	class ViewHold {
		ImageView iv_swrbcover;
		TextView tv_swrbtitle;
		TextView tv_swrbdate;
		TextView tv_swrbpublisher;
	}

}
