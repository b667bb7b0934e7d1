/*
 * Lists a course's tests, one MuKeTestBean per row, with the test's name, its score and a done
 * marker. addData appends a page or replaces the list when isfirst is true, and clear empties it.
 * getView binds rows through a ViewHold cached in the recycled view's tag.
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
import net.drarorel.digitalroom_jiangsu.model.MuKeTestBean;

public class MukeTestesAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MuKeTestBean> mList;

    public MukeTestesAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * When isfirst is true the adapter starts over with this page. list must be non-null.
     */
    public void addData(List<MuKeTestBean> list, boolean isfirst) {
        if (isfirst) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;

        // Child views are found once at inflation and kept in the tag for recycled rows.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_muketestes, parent, false);
            viewHold.tv_testtitle = convertView.findViewById(R.id.tv_testtitle);
            viewHold.tv_testresult = convertView.findViewById(R.id.tv_testresult);
            viewHold.tv_teststatus = convertView.findViewById(R.id.tv_teststatus);;
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        MuKeTestBean data = mList.get(position);
        viewHold.tv_testtitle.setText(data.getTestName());

        // When there is no score yet, the result is left blank. The text is set either way, so a
        // recycled row drops the previous score. A score of 85 shows "考试成绩:85分".
        if(data.getTestScore()==null){
            viewHold.tv_testresult.setText("");
        }else {
            viewHold.tv_testresult.setText("考试成绩:" + data.getTestScore() + "分");
        }

        // Only "1" marks the test as done with the green icon; anything else is grey. The flag
        // must be non-null.
        if(data.getTesthasDone().equals("1")){
            viewHold.tv_teststatus.setBackgroundResource(R.drawable.ic_shuwusmall_green);
        }else {
            viewHold.tv_teststatus.setBackgroundResource(R.drawable.ic_shuwusmall_grey);
        }
        return convertView;
    }


    /**
     * Child views of one row, found once when the row is inflated.
     */
    class ViewHold {
        TextView tv_testtitle;
        TextView tv_testresult;
        TextView tv_teststatus;
    }
}
