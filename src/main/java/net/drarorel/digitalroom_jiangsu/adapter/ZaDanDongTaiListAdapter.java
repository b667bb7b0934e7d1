/*
 * Shows redemption records, each as a person line, a time and a line naming the goods obtained.
 * Paging follows the shared pattern: addData with isFirstPage true replaces the list, otherwise it
 * appends, and clear empties it. Every change notifies the list view, which rebinds rows through
 * the cached holder.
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
import net.drarorel.digitalroom_jiangsu.model.UserZaDanList;

public class ZaDanDongTaiListAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<UserZaDanList> mList;

	public ZaDanDongTaiListAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<UserZaDanList>();
	}
	/**
	 * A first page drops earlier rows; later pages are appended after them.
	 */
	public void addData(List<UserZaDanList> list,boolean isFirstPage){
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
			convertView = mInflater.inflate(R.layout.item_zajiangdongtai,parent,false);
			hold.tv_jiangperson = (TextView)convertView.findViewById(R.id.tv_jiangperson);
			hold.tv_jiangdate = (TextView)convertView.findViewById(R.id.tv_date);
			hold.tv_jiangname = (TextView)convertView.findViewById(R.id.tv_jiangname);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}
		// There is no try block here, so an exception such as one from a null time propagates out
		// of getView.
		UserZaDanList redeemRecord = mList.get(position);
		redeemRecord.getUserRedeemPoints_RedeemTime().split("T");
		
		// Province, city, agriculture type name and name are joined with no separators.
		hold.tv_jiangperson.setText(redeemRecord.getUserInfo_Province()+redeemRecord.getUserInfo_City()+redeemRecord.getAgriculture_type_name()+redeemRecord.getUserRedeemPoints_Name());
		// The full timestamp is kept, with the "T" replaced by a space.
		hold.tv_jiangdate.setText(redeemRecord.getUserRedeemPoints_RedeemTime().replace("T", " "));
		// The goods name and count sit between a fixed Chinese prefix and suffix.
		hold.tv_jiangname.setText("获得"+redeemRecord.getUserRedeemPoints_GoodsName()+redeemRecord.getUserRedeemPoints_Num()+"个");
		return convertView;
	}
	
	/**
	 * Caches the three TextViews found when the row is inflated.
	 */
	class ViewHold {
		TextView tv_jiangperson;
		TextView tv_jiangdate;
		TextView tv_jiangname;
	}
}
