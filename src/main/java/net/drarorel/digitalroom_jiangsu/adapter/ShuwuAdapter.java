/*
 * Lists question-and-answer entries, each row showing a title and its browse count. Pages arrive
 * through addData, which replaces the rows when isFirstPage is true and appends otherwise, and
 * clear empties the list. getView recycles rows through a ViewHold tag so findViewById runs once
 * per inflated view.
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
import net.drarorel.digitalroom_jiangsu.model.QuestionAndAnswer;

public class ShuwuAdapter extends BaseAdapter {
    private Activity mContext;
    private List<QuestionAndAnswer> mList;
    private LayoutInflater mInflater;

    public ShuwuAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<QuestionAndAnswer>();
    }

    /**
     * isFirstPage true drops existing entries first; false appends. Observers are notified either
     * way.
     */
    public void addData(List<QuestionAndAnswer> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Empties the list and notifies, so the list view shows no rows.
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
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHold hold;
        View view;
        // A null convertView means inflating item_shuwu and caching both text views; otherwise the
        // cached holder is read back.
        if (convertView == null) {
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_shuwu, viewGroup, false);
            hold.tv_title = (TextView) view.findViewById(R.id.tv_title);
            hold.tv_browse = (TextView) view.findViewById(R.id.tv_browse);
            view.setTag(hold);
        } else {
            view = convertView;
            hold = (ViewHold) view.getTag();
        }
        QuestionAndAnswer questionAndAnswer = mList.get(i);
        hold.tv_title.setText(questionAndAnswer.getTitle());
        // Concatenating with "" turns the count into text, so setText always receives a
        // CharSequence; an int argument would be taken as a string resource id instead.
        hold.tv_browse.setText(""+questionAndAnswer.getBrowseCount());
        return view;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_browse;
    }
}
