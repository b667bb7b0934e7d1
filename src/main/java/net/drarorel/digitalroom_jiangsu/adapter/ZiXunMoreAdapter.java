/*
 * Shows news items as a title, an edit date, a view count and an optional cover image loaded
 * through MyImageLoader. Paging follows the shared pattern: a first page replaces the list, later
 * pages append, and clear empties it. getView reuses rows through the cached holder and binds each
 * row inside a try block.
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
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.ZiXunListBean;

public class ZiXunMoreAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<ZiXunListBean> mList;

	public ZiXunMoreAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<ZiXunListBean>();
	}
	/**
	 * With isFirstPage true the earlier rows are dropped first; otherwise the page is appended.
	 */
	public void addData(List<ZiXunListBean> list,boolean isFirstPage){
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
			convertView = mInflater.inflate(R.layout.item_zixunmore,parent,false);
			hold.tv_title = (TextView)convertView.findViewById(R.id.toutiao_title);
			hold.tv_content = (TextView)convertView.findViewById(R.id.toutiao_jianjie);
			hold.toutiao_browsecount = (TextView)convertView.findViewById(R.id.toutiao_browsecount);
			hold.iv_cover = (ImageView)convertView.findViewById(R.id.iv_cover);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}
		
		try {
			ZiXunListBean zixunsllbean = mList.get(position);
			hold.tv_title.setText(zixunsllbean.get_title());
			// A null edit time gives an empty line. Otherwise only the part before the first "T"
			// is shown, e.g. "aTb" shows "a".
			hold.tv_content.setText(zixunsllbean.get_edittime() == null ? "" : zixunsllbean.get_edittime().split("T")[0]);
			// The view count is followed by a fixed Chinese suffix.
			hold.toutiao_browsecount.setText(zixunsllbean.get_look()+"浏览");
			// An empty or null cover hides the image. VISIBLE is
			// set again because a recycled view may have been hidden.
			if(zixunsllbean.get_cover() == null || zixunsllbean.get_cover().equals("")){
				hold.iv_cover.setVisibility(View.GONE);
			}else{
				hold.iv_cover.setVisibility(View.VISIBLE);
				// The cover value is appended to a fixed base address, so it has to be a path
				// relative to that base.
				MyImageLoader.getInstance().displayImage("https://portal.example"+zixunsllbean.get_cover(), hold.iv_cover);
			}
		} catch (Exception e) {
			// Any exception while binding is printed and the row is returned as it stands.
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Caches the three TextViews and the cover ImageView found when the row is inflated.
	 */
	class ViewHold {
		TextView tv_title;
		TextView tv_content;
		TextView toutiao_browsecount;
		ImageView iv_cover;
	}
}
