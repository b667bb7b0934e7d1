/*
 * Shows work log entries as a title, a line with the author's name and date, and a status dot.
 * Callers set status and keyword before a refresh. When status is "Name", getView colours the
 * first occurrence of keyword in the name-and-date line through matcherSearchText. Rows are
 * recycled through a holder, and each bind reads everything from the shared list.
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
import net.drarorel.digitalroom_jiangsu.model.WorkLog;

public class WorkLogAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<WorkLog> mList;
	/**
	 * Search mode, compared case-sensitively with "Name" in getView. It is empty by default, so
	 * nothing is highlighted.
	 */
	private String status = "";
	/**
	 * Text to highlight; it is read only when status is "Name". Setting it does not redraw the
	 * list, but a later addData or clear does, through notifyDataSetChanged.
	 */
	private String keyword = "";
	public WorkLogAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<WorkLog>();
	}
	public void addData(List<WorkLog> list,boolean isFirstPage){
		if(isFirstPage){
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
		try {
			WorkLog workLog = mList.get(position);
			hold.tv_zhidaotitle.setText(workLog.getWorkTitle());
			if(workLog.getRealName()==null){
				// The work time is cut at its first "T" and only the part before it is kept, e.g.
				// "aTb" shows "a". With no name, the date is the whole line.
				hold.tv_zhidaouser.setText(workLog.getWorkTime().split("T")[0]);
			}else{
				if(status.equals("Name")){
					// The keyword is searched in the combined "name date" string, so it can match
					// in the date as well as in the name.
					hold.tv_zhidaouser.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), workLog.getRealName()+" "+workLog.getWorkTime().split("T")[0], keyword));
				}else{
					hold.tv_zhidaouser.setText(workLog.getRealName()+" "+workLog.getWorkTime().split("T")[0]);
				}
			}
			// Status "0", "1" and "2" choose yellow, green and red dots. Any other value sets
			// nothing, so the row keeps its current background.
			if(workLog.getStatus().equals("0")){
				hold.tv_greencircle.setBackgroundResource(R.drawable.tv_yellowcircle);
			}else if(workLog.getStatus().equals("1")){
				hold.tv_greencircle.setBackgroundResource(R.drawable.tv_greencircle);
			}else if(workLog.getStatus().equals("2")){
				hold.tv_greencircle.setBackgroundResource(R.drawable.tv_redcircle);
			}
		} catch (Exception e) {
			// Any exception while binding is printed and the row is returned as it stands.
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Returns text with the first case-sensitive match of keyword coloured; with no match the text
	 * comes back unstyled. For example, text "abcd" with keyword "bc" colours characters 1 to 3.
	 * The exclusive-exclusive flag keeps text inserted at either edge uncoloured.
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
