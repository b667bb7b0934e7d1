/*
 * Shows a list of instructor entries, each row giving a title, a person's name, the date part of a
 * timestamp, and an icon that appears only when the entry has an image path. Callers feed pages
 * through addData, which replaces the contents on the first page and appends afterwards. Each
 * change notifies the list so getView rebinds the visible rows. Rows reuse a ViewHold stored in
 * the view's tag, which avoids repeated findViewById lookups.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.PoliticalInstructor;

public class AgriculturalGuidanceAdapter extends BaseAdapter {
    private List<PoliticalInstructor> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public AgriculturalGuidanceAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<>();
    }

    /**
     * With first true the list is emptied before appending, so a refresh replaces the old rows;
     * otherwise the new page is appended after them.
     */
    public void addData(List<PoliticalInstructor> datas, boolean first) {
        if (first) {
            mList.clear();
        }
        mList.addAll(datas);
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
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached; otherwise the tag returns the holder made earlier.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_agricultural_guidance, parent, false);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            hold.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        PoliticalInstructor instructor = mList.get(position);
        hold.tv_title.setText(instructor.getZdTitle());
        hold.tv_name.setText(instructor.getZdRealName());
        // Visibility is set in both branches because a recycled row may still carry the icon state
        // of the entry it showed before.
        if (StringUtils.isEmpty(instructor.getImagePath()))
            hold.iv_icon.setVisibility(View.GONE);
        else
            hold.iv_icon.setVisibility(View.VISIBLE);
        String time = instructor.getZdTime();
        // Keeps the text before the first 'T', so "YYYY-MM-DDThh:mm:ss" shows as "YYYY-MM-DD"; the
        // time must contain a 'T', since indexOf returns -1 otherwise and substring then throws.
        hold.tv_time.setText(time.substring(0, time.indexOf('T')));
        return convertView;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_name;
        TextView tv_time;
        ImageView iv_icon;

    }
}
