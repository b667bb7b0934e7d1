/*
 * Holds political instructor records for a list view. It pages like the other list adapters: a
 * first page replaces the list and later pages append. getView inflates a two-TextView row once
 * and reuses it through the cached holder.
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
import net.drarorel.digitalroom_jiangsu.model.PoliticalInstructor;

public class TrackAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<PoliticalInstructor> mList;
	
	public TrackAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<PoliticalInstructor>();
	}

	/**
	 * When isFirstPage is true the list is cleared before adding; otherwise the page is appended,
	 * e.g. two pages of 15 give 30 rows.
	 */
	public void addData(List<PoliticalInstructor> list,boolean isFirstPage){
		if(isFirstPage){
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Empties the list and notifies, so the view shows no rows.
	 */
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
		// The id is the position, so it names the same record only while the list is not reordered
		// or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if(convertView==null){
			hold = new ViewHold();
			convertView = mInflater.inflate(R.layout.item_track,parent,false);
			hold.tv_count = (TextView)convertView.findViewById(R.id.tv_count);
			hold.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}

		return convertView;
	}
	/**
	 * Caches the name and count TextViews found when the row is inflated.
	 */
	class ViewHold {
		TextView tv_name;
		TextView tv_count;
	}
}
