/*
 * Fills a ListView with Expert rows, inflating item_expert for new rows and reusing cached views
 * in ViewHold on recycled ones. addData replaces the rows when first is true or appends them
 * otherwise, and both it and clear redraw the list. Each bound row shows the expert's name, level,
 * study direction and adoption rate, with the rate turned from a fraction into a whole percentage.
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
import net.drarorel.digitalroom_jiangsu.model.Expert;

public class ExpertAdapter extends BaseAdapter{

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Backing rows, created empty in the constructor so getCount starts at 0.
     */
    private List<Expert> mList;

    public ExpertAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addData(List<Expert> list, boolean first) {
        if (first) {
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
        // A null convertView means nothing is available to recycle, so the layout is inflated and
        // its four TextViews are cached in the tag for later reuse.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_expert, parent, false);
            viewHold.tv_adoption_rate = (TextView) convertView.findViewById(R.id.tv_adoption_rate);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.tv_job_title = (TextView) convertView.findViewById(R.id.tv_job_title);
            viewHold.tv_research_direction = (TextView) convertView.findViewById(R.id.tv_research_direction);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        Expert expert = mList.get(position);
        viewHold.tv_name.setText(expert.getExpertName());
        viewHold.tv_job_title.setText(expert.getExpertLevel());
        viewHold.tv_research_direction.setText(expert.getStudyDirection());
        // The fraction is scaled by 100 and cast to int, which truncates rather than rounds: 0.875
        // becomes 87.5, then 87, shown as "87%".
        viewHold.tv_adoption_rate.setText((int) (expert.getAdoptionRates()*100) + "%");
        return convertView;
    }

    class ViewHold {
        TextView tv_adoption_rate;
        TextView tv_name;
        TextView tv_job_title;
        TextView tv_research_direction;
    }
}
