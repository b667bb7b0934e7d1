/*
 * Fills a ranking ListView with ExerRankBean rows, inflating item_exerrank for new rows and
 * reusing the cached views in ViewHold on recycled ones. addData either replaces the rows
 * (first=true) or appends them, then asks the list to redraw. Each bound row loads the avatar
 * through MyImageLoader and shows the real name and answer count. The rank badge comes from the
 * row's list position rather than from the bean, so rows must arrive already sorted by rank.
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
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.ExerRankBean;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

/**
 * 描述：习题排行榜
 */
public class ExerciseRankAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ExerRankBean> mList;

    public ExerciseRankAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With first=true the old rows are dropped before the new ones are added, so a refresh
     * replaces the list. With false the rows go after the current last row.
     */
    public void addData(List<ExerRankBean> list, boolean first) {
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
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_exerrank, parent, false);
            viewHold.civ_photo = (CircleImageView) convertView.findViewById(R.id.tv_photocircle);
            viewHold.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        ExerRankBean bean = mList.get(position);
        MyImageLoader.getInstance().displayImage(bean.getImageUrl(),viewHold.civ_photo);
        // Positions 0, 1 and 2 get the three crown drawables with no text. From position 3 on, the
        // bean's own rank number is drawn on the circle background. Every branch sets both the
        // text and the background, because a recycled row may still carry the previous row's crown
        // or number.
        if (position == 0) {
            viewHold.tv_rank.setText("");
            viewHold.tv_rank.setBackgroundResource(R.drawable.ic_crown);
        } else if (position == 1) {
            viewHold.tv_rank.setText("");
            viewHold.tv_rank.setBackgroundResource(R.drawable.ic_crown_yin);
        } else if (position == 2) {
            viewHold.tv_rank.setText("");
            viewHold.tv_rank.setBackgroundResource(R.drawable.ic_crown_tong);
        } else {
            viewHold.tv_rank.setText(bean.getRankNum());
            viewHold.tv_rank.setBackgroundResource(R.drawable.tv_exerrankcircle);
        }
        viewHold.tv_name.setText(bean.getRealName());
        viewHold.tv_num.setText(bean.getAnswerNum());
        return convertView;
    }

    class ViewHold {
       TextView tv_rank;
        CircleImageView civ_photo;
        TextView tv_name;
        TextView tv_num;
    }
}
