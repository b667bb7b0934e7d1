/*
 * Lists Notify items, each with a title and one line joining publisher name, unit and insert time.
 * When status equals "title", getView passes each title through matcherSearchText, which colors
 * the first match of keyword with search_color. setStatus and setKeyword do not redraw. Their
 * values take effect on the next getView, so set them before addData, which calls
 * notifyDataSetChanged.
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
import net.drarorel.digitalroom_jiangsu.model.Notify;

public class NotifyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Notify> mList;
	private Activity mContext;
	/**
	 * Any value other than "title", including the default empty string, shows plain titles.
	 */
	private String status = "";
	private String keyword = "";

	public NotifyAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = new ArrayList<Notify>();

	}

	public void addData(List<Notify> list, boolean refresh) {
		if (refresh) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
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
			convertView = mInflater.inflate(R.layout.item_notify, parent,
					false);
			holder.tv_zhidaotitle = (TextView) convertView
					.findViewById(R.id.tv_zhidaotitle);
			holder.tv_zhidaouser = (TextView) convertView
					.findViewById(R.id.tv_zhidaouser);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		Notify mNotify = mList.get(index);
		// equals is called on status, so setStatus(null) would make this line throw.
		if (status.equals("title")) {
			CharSequence cs = matcherSearchText(mContext.getResources().getColor(
					R.color.search_color), mNotify.getNoticeTitle(), keyword);
			holder.tv_zhidaotitle.setText(cs);
		} else {
			// The plain text also replaces any colored spans left on a recycled row.
			holder.tv_zhidaotitle.setText(mNotify.getNoticeTitle());
		}
		// getInsertTime must not be null. Its 'T' separators become spaces, as yyyy-MM-ddTHH:mm
		// becomes yyyy-MM-dd HH:mm.
		holder.tv_zhidaouser.setText(mNotify.getReleaseName() + " "
				+ mNotify.getUnit() + " "
				+ mNotify.getInsertTime().replace("T", " "));
		return convertView;
	}

	class ViewHold {
		TextView tv_zhidaotitle;
		TextView tv_zhidaouser;
	}

	/**
	 * Colors only the first match. For "abcab" with keyword "ab", positions 0 to 2 get the span
	 * and the second "ab" stays plain. If the keyword is absent, the text comes back unstyled. An
	 * empty keyword matches at 0 with length 0, so nothing is colored.
	 */
	public CharSequence matcherSearchText(int color, String text, String keyword) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);

		// indexOf runs on text, so text must not be null.
		int start = text.indexOf(keyword);
		if (start != -1) {
			// The end index is start plus the keyword length, so the span covers exactly the
			// matched characters.
			ssb.setSpan(new ForegroundColorSpan(color), start, start
					+ keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssb;
	}

}
