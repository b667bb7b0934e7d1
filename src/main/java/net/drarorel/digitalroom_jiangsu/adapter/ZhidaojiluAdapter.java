/*
 * Shows guidance records as a title, a line with the guide's name and date, and a status dot.
 * Callers set type and keyword. When type equals lowercase "name", matcherSearchText colours the
 * first occurrence of keyword in the name-and-date line. Rows are recycled through the holder and
 * every bind reads from the shared list, so changes from addData or clear appear after their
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
import net.drarorel.digitalroom_jiangsu.model.Zhidaojilu;

public class ZhidaojiluAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<Zhidaojilu> mList;
	/**
	 * Compared case-sensitively with lowercase "name"; it is empty by default, so nothing is
	 * highlighted.
	 */
	private String type = "";
	/**
	 * Text to highlight; it is read only in name mode, and setting it does not redraw the list by
	 * itself.
	 */
	private String keyword = "";
	public ZhidaojiluAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<Zhidaojilu>();
	}
	/**
	 * When isFirstPage is true the list is replaced; otherwise the page is appended.
	 */
	public void addData(List<Zhidaojilu> list,boolean isFirstPage){
		if(isFirstPage){
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
			convertView = mInflater.inflate(R.layout.item_zhidaojilu,parent,false);
			hold.tv_greencircle = (TextView)convertView.findViewById(R.id.tv_greencircle);
			hold.tv_zhidaotitle = (TextView)convertView.findViewById(R.id.tv_zhidaotitle);
			hold.tv_zhidaouser = (TextView)convertView.findViewById(R.id.tv_zhidaouser);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}
		// There is no try block, so an exception such as one from a null guide time or status
		// leaves getView.
		Zhidaojilu zhidaojilu = mList.get(position);
		hold.tv_zhidaotitle.setText(zhidaojilu.getGuideTitle());
		if(type.equals("name")){
			// Only the part of the guide time before its first "T" is shown, e.g. "aTb" shows "a".
			// The keyword can also match inside that date.
			hold.tv_zhidaouser.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), zhidaojilu.getNjyName()+" "+zhidaojilu.getGuideTime().split("T")[0], keyword));
		}else{
			hold.tv_zhidaouser.setText(zhidaojilu.getNjyName()+" "+zhidaojilu.getGuideTime().split("T")[0]);
		}
		// Status "0", "1" and "2" pick yellow, green and red dots. Any other value sets nothing,
		// so the row keeps its current background.
		if(zhidaojilu.getStatus().equals("0")){
			hold.tv_greencircle.setBackgroundResource(R.drawable.tv_yellowcircle);
		}else if(zhidaojilu.getStatus().equals("1")){
			hold.tv_greencircle.setBackgroundResource(R.drawable.tv_greencircle);
		}else if(zhidaojilu.getStatus().equals("2")){
			hold.tv_greencircle.setBackgroundResource(R.drawable.tv_redcircle);
		}
		return convertView;
	}
	/**
	 * Colours the first case-sensitive match of keyword and returns the text unstyled when there
	 * is none. For example, text "abcd" with keyword "bc" colours characters 1 to 3.
	 */
	public CharSequence matcherSearchText(int color, String text, String keyword) {  
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);  
        int fstart = text.indexOf(keyword);  
        if (fstart != -1) {  
            ForegroundColorSpan span = new ForegroundColorSpan(color);  
            ssb.setSpan(span, fstart, fstart + keyword.length(),  
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        }  
        return ssb;  
    }  
	class ViewHold {
		TextView tv_greencircle;
		TextView tv_zhidaotitle;
		TextView tv_zhidaouser;
	}
}
