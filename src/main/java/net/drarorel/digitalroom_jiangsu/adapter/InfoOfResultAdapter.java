/*
 * Feeds a list view with result entries, one row per InfoOfResultBean held in mList. Callers fill
 * or empty the list through addData and clear. Each of those calls notifyDataSetChanged, so the
 * list asks getCount and getView again. getView reuses recycled rows through a ViewHold kept in
 * the view tag, and chooses between a unit line and a contact line from the entry's good field.
 * status and keyword are stored strings with plain accessors, and matcherSearchText is a
 * standalone helper that colours one keyword inside a text.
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
import net.drarorel.digitalroom_jiangsu.model.InfoOfResultBean;

public class InfoOfResultAdapter extends BaseAdapter {
    /**
     * Caches the row's four TextViews, so findViewById runs only once per inflated row and not on
     * every bind.
     */
    class ViewHold {

        TextView tv_infotitle;//内容标题
        TextView tv_infouser;//联系人或第一完成单位
        TextView tv_infouserphone;//联系电话

        TextView tv_infokeys;//信息关键字

    }

    private LayoutInflater mInflater;
    private Activity mContext;
    private List<InfoOfResultBean> mList;

    private String status = "";
    private String keyword = "";

    public InfoOfResultAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mList = new ArrayList<InfoOfResultBean>();
    }

    /**
     * With clearBeforeAdd true the new list replaces the current rows; with false it is appended,
     * as when loading a further page. list must not be null because addAll is called on it
     * directly.
     */
    public void addData(List<InfoOfResultBean> list, boolean clearBeforeAdd) {
        if (clearBeforeAdd) {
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
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHold holder;
        if (view == null) {
            holder = new ViewHold();
            // Passing the parent with attachToRoot false applies the parent's layout params to the
            // row without attaching it; the list attaches the row itself.
            view = mInflater.inflate(R.layout.item_infoofresult, viewGroup, false);

            holder.tv_infotitle = (TextView) (view.findViewById(R.id.tv_infotitle));
            holder.tv_infouser = (TextView) view.findViewById(R.id.tv_infouser);
            holder.tv_infouserphone = (TextView) view.findViewById(R.id.tv_infouserphone);

            holder.tv_infokeys = (TextView) view.findViewById(R.id.tv_infokeys);

            // The holder is stored in the tag so the recycled-view branch below can get it back
            // without further lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        InfoOfResultBean tempunit = mList.get(position);
        holder.tv_infotitle.setText(tempunit.getTitle());

        // "best" entries show the first completing unit and hide the phone line; all other entries
        // show the contact name. VISIBLE has to be set again in the else branch because a recycled
        // row may still be GONE from an earlier "best" entry. equals is called on getGood(), so a
        // null good value throws NullPointerException.
        if(tempunit.getGood().equals("best")) {
            holder.tv_infouser.setText("第一完成单位：" + tempunit.getUnitName());
            holder.tv_infouserphone.setVisibility(View.GONE);
        } else {
            holder.tv_infouser.setText("联系人：" + tempunit.getContactRealName());
            holder.tv_infouserphone.setVisibility(View.VISIBLE);
        }

        // The phone text is set for every row, including rows where the line is hidden.
        holder.tv_infouserphone.setText("电话：" + tempunit.getContactPhone());

        holder.tv_infokeys.setText("关键字：" + tempunit.getKeyWord());

        return view;
    }

    /**
     * Colours only the first occurrence of keyword. For example, text "abcab" with keyword "ab"
     * colours characters 0 to 2. If keyword is not found, indexOf returns -1 and the text comes
     * back with no span.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int KeywordStart = text.indexOf(keyword);
        if (KeywordStart != -1) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the keyword from
            // taking the colour.
            ssb.setSpan(new ForegroundColorSpan(color), KeywordStart, KeywordStart + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

}
