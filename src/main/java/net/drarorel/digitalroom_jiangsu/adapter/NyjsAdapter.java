/*
 * Shows NyjsBean rows with title, content, a line of real name and date, and a small circle whose
 * background shows the status. When status equals "title", matcherSearchText colors the first
 * keyword match in both the title and the content. setStatus and setKeyword store values without
 * redrawing; they apply on the next getView, for example after addData calls notifyDataSetChanged.
 * getView caches the four text views in a ViewHold tag.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.NyjsBean;

public class NyjsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity mContext;
	private List<NyjsBean> mList;
	/**
	 * Only "title" turns on highlighting; the default empty string shows plain text.
	 */
	private String status = "";
	private String keyword = "";

	public NyjsAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = new ArrayList<NyjsBean>();
	}

	public void addData(List<NyjsBean> list, boolean refresh) {
		if (refresh) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setStatus(String status){
		this.status = status;
	}
	
	public void setKeyword(String keyword){
		this.keyword = keyword;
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
			convertView = mInflater
					.inflate(R.layout.item_nyjs, parent, false);
			holder.tv_zhidaotitle = (TextView) convertView.findViewById(R.id.tv_zhidaotitle);
			holder.tv_zhidaocontent = (TextView)convertView.findViewById(R.id.tv_zhidaocontent);
			holder.tv_zhidaouser = (TextView) convertView
					.findViewById(R.id.tv_zhidaouser);
			holder.tv_greencircle = (TextView) convertView.findViewById(R.id.tv_greencircle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
   
		NyjsBean mNyjs = mList.get(index);
		// In this mode the content must not be null either, because matcherSearchText calls
		// indexOf on it.
		if(status.equals("title")){
			CharSequence cstitle = matcherSearchText(mContext.getResources().getColor(
					R.color.search_color), mNyjs.getTitle(), keyword);
			holder.tv_zhidaotitle.setText(cstitle);
			// Content is highlighted too, so a keyword found only in the content still shows
			// colored.
			CharSequence cscontent = matcherSearchText(mContext.getResources().getColor(
					R.color.search_color), mNyjs.getContent(), keyword);
			holder.tv_zhidaocontent.setText(cscontent);
		}else{
			holder.tv_zhidaotitle.setText(mNyjs.getTitle());
			holder.tv_zhidaocontent.setText(mNyjs.getContent());
		}   
		// split(" ")[0] keeps the text before the first space, so yyyy-MM-dd HH:mm:ss shows as
		// yyyy-MM-dd. A value without spaces is kept whole.
		holder.tv_zhidaouser.setText(mNyjs.getRealName() + "   "
				+ mNyjs.getInsertTime().split(" ")[0]);
		// "0" maps to yellow, "1" to green and "2" to red. Other values set no background.
		// getStatus must not be null, since equals is called on it.
		if(mNyjs.getStatus().equals("0")){
			holder.tv_greencircle.setBackgroundResource(R.drawable.tv_yellowcircle);
		}else if(mNyjs.getStatus().equals("1")){
			holder.tv_greencircle.setBackgroundResource(R.drawable.tv_greencircle);
		}else if(mNyjs.getStatus().equals("2")){
			holder.tv_greencircle.setBackgroundResource(R.drawable.tv_redcircle);
		}
		return convertView;
	}

	class ViewHold {
		TextView tv_zhidaotitle;
		TextView tv_zhidaocontent;
		TextView tv_zhidaouser;
		TextView tv_greencircle;
	}
	
	/**
	 * Colors the first occurrence only: in "xabab" with keyword "ab", positions 1 to 3 get the
	 * span. A keyword that is absent leaves the text unstyled. Neither text nor keyword may be
	 * null.
	 */
	public CharSequence matcherSearchText(int color, String text, String keyword) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);

		// indexOf is case-sensitive, so "AB" does not match the keyword "ab".
		int start = text.indexOf(keyword);
		if (start != -1) {
			ssb.setSpan(new ForegroundColorSpan(color), start, start
					+ keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssb;
	}
}
