/*
 * Shows zone statistics records in a list view, one row per record with row number, zone code,
 * zone name and total. addData replaces the whole list and notifies the view, which then calls
 * getCount and getView. getView inflates a row layout only when no recycled row is passed in, and
 * otherwise reuses the TextViews cached in that row's tag. Each row's id is its position.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.ZoneStaListData;

public class TongjiManagerAdapter extends BaseAdapter {
	private int mSelectedPosition; 
	private Context mContext;  
    private LayoutInflater mInflater;
	private List<ZoneStaListData> mList = new ArrayList<ZoneStaListData>();  
	public TongjiManagerAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Replaces rather than appends: earlier rows are cleared before the new ones are added, so
	 * passing the same list twice shows it once. The elements are copied into mList and the
	 * caller's list object is not kept.
	 */
	public void addData(List<ZoneStaListData> list){
		if(mList.size() > 0){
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
			convertView = mInflater.inflate(R.layout.item_tongjimanager,parent,false);
			hold.tv_id = (TextView)convertView.findViewById(R.id.tv_id);
			hold.tv_zoncode = (TextView)convertView.findViewById(R.id.tv_zoncode);
			hold.tv_district = (TextView)convertView.findViewById(R.id.tv_district);
			hold.tv_totalnum = (TextView)convertView.findViewById(R.id.tv_totalnum);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}
		// The number is joined with an empty string so it is handed to setText as text, not as a
		// number.
		hold.tv_id.setText(mList.get(position).getRowNum()+"");
		hold.tv_zoncode.setText(mList.get(position).getZoneCode());
		hold.tv_district.setText(mList.get(position).getZoneName());
		// Names longer than three characters use 12sp text and shorter ones use 15sp, e.g. a
		// four-character name drops to 12. Both branches set the size because a recycled row may
		// still carry the other size.
		if(mList.get(position).getZoneName().length()>3){
			hold.tv_district.setTextSize(12f);
			hold.tv_district.setGravity(Gravity.CENTER);
		}else{
			hold.tv_district.setTextSize(15f);
			hold.tv_district.setGravity(Gravity.CENTER);
		}
		hold.tv_totalnum.setText(mList.get(position).getTotalNum()+"");
		return convertView;
	}
	public void setSelectedPosition(int position) {  
        mSelectedPosition = position;  
        notifyDataSetChanged();  
    }  
	/**
	 * Caches the row's four TextViews so findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	class ViewHold {
		TextView tv_id;
		TextView tv_zoncode;
		TextView tv_district;
		TextView tv_totalnum;
	}
}
