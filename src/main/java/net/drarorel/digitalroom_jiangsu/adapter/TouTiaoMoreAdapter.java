/*
 * Shows headline items as a title and a short plain-text excerpt, without the category tag used by
 * the main headline list. addData either replaces or appends a page and clear empties the list.
 * Each change notifies the list view, so getView rebinds the visible rows from the shared list
 * using the cached TextViews.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.TouTiao;

public class TouTiaoMoreAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<TouTiao> mList;

	public TouTiaoMoreAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<TouTiao>();
	}
	/**
	 * When isFirstPage is true, earlier rows are dropped first; otherwise the page is appended
	 * after them.
	 */
	public void addData(List<TouTiao> list,boolean isFirstPage){
		if(isFirstPage){
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}
	public void clear(){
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
		ViewHold hold;
		if(convertView==null){
			hold = new ViewHold();
			convertView = mInflater.inflate(R.layout.item_nongyetoutiaomore,parent,false);
			hold.tv_title = (TextView)convertView.findViewById(R.id.toutiao_title);
			hold.tv_content = (TextView)convertView.findViewById(R.id.toutiao_jianjie);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}
		
		try {
			TouTiao toutiao = mList.get(position);
			hold.tv_title.setText(toutiao.getNewsTopTitle());
			// Markup is stripped before trimming, so the 50-character cap counts only visible
			// text. Shorter content is shown whole.
			String content = Html.fromHtml(toutiao.getNewsTopContent()).toString();
			hold.tv_content.setText(content.substring(0, Math.min(50, content.length())));
			
		} catch (Exception e) {
			// A binding failure is printed and the row is returned unchanged.
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHold {
		TextView tv_title;
		TextView tv_content;
	}
}
