/*
 * Shows news headline items as a title, a plain-text excerpt and an optional category tag. addData
 * appends a page, or first empties the list when isFirstPage is true, and clear empties it; each
 * change notifies the list view. getView reuses rows through the ViewHold tag and saves the tag
 * view's original background, so rows past the fourth can restore it after recycling.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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

public class TouTiaoAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<TouTiao> mList;

	public TouTiaoAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<TouTiao>();
	}
	/**
	 * The first page replaces what was shown and later pages are appended in order, e.g. 10 rows
	 * plus a second page of 10 give 20.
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
			convertView = mInflater.inflate(R.layout.item_nongyetoutiao,parent,false);
			hold.tv_title = (TextView)convertView.findViewById(R.id.toutiao_title);
			hold.tv_content = (TextView)convertView.findViewById(R.id.toutiao_jianjie);
			hold.tv_class = (TextView)convertView.findViewById(R.id.toutiao_class);
			// Saved before any coloured background is set, because recycled rows have their tag
			// background changed.
			hold.classBackground = hold.tv_class.getBackground();
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}
		
		try {
			TouTiao toutiao = mList.get(position);
			hold.tv_title.setText(toutiao.getNewsTopTitle());
			// Html.fromHtml strips the markup first, so tags do not count toward the excerpt. The
			// excerpt is then cut to at most 50 characters, e.g. 120 characters give the first 50
			// and 30 characters give all 30.
			String content = Html.fromHtml(toutiao.getNewsTopContent()).toString();
			hold.tv_content.setText(content.substring(0, Math.min(50, content.length())));
			// With a category, the title and excerpt may take any width and the tag is shown.
			// Without one, they are capped at 900 pixels and the tag is removed from the layout.
			if(toutiao.getClassName()!=null){
				hold.tv_title.setMaxWidth(Integer.MAX_VALUE);
				hold.tv_content.setMaxWidth(Integer.MAX_VALUE);
				hold.tv_class.setVisibility(View.VISIBLE);
				// Splits the class name after two characters onto two lines, e.g. "ABCD" becomes
				// "AB\nCD". Shorter names keep what they have.
				String className = toutiao.getClassName();
				int split = Math.min(2, className.length());
				hold.tv_class.setText(className.substring(0, split)+"\n"+className.substring(split, Math.min(4, className.length())));
				// Only positions 0 to 3 get a coloured background. Later rows get the background
				// the view was inflated with.
				if(position==0)
					hold.tv_class.setBackgroundResource(R.drawable.tv_yellowshape);
				else if(position==1)
					hold.tv_class.setBackgroundResource(R.drawable.tv_redshape);
				else if(position==2)
					hold.tv_class.setBackgroundResource(R.drawable.tv_blueshape);
				else if(position==3)
					hold.tv_class.setBackgroundResource(R.drawable.tv_greenshape);
				else
					hold.tv_class.setBackgroundDrawable(hold.classBackground);
			}else{
				hold.tv_title.setMaxWidth(900);
				hold.tv_content.setMaxWidth(900);
				hold.tv_class.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			// Any exception while binding is printed and the row is returned as it stands, so a
			// recycled row may keep earlier text.
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Besides the three TextViews, it carries the tag view's background from inflation.
	 */
	class ViewHold {
		TextView tv_title;
		TextView tv_content;
		TextView tv_class;
		Drawable classBackground;
	}
}
