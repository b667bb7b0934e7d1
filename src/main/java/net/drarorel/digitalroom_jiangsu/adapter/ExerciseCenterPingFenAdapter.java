/*
 * Fills a ListView with rating rows built from ExercisePingFenBean items, inflating
 * item_shuwupingfen for new rows and caching their views in ViewHold through the row tag. Callers
 * load rows through addData, passing first=true to replace the current rows or false to append
 * more. Both addData and clear call notifyDataSetChanged so the list redraws. For each row,
 * getView shows either a filled layout or an empty layout, depending on whether the bean carries a
 * user name.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.ExercisePingFenBean;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

public class ExerciseCenterPingFenAdapter extends BaseAdapter{
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Backing rows, created empty in the constructor, so getCount is 0 until addData runs.
     */
    private List<ExercisePingFenBean> mList;

    public ExerciseCenterPingFenAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addData(List<ExercisePingFenBean> list, boolean first) {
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
        // The row position doubles as its id, so ids move whenever rows are cleared or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are looked up once. A reused row gets its ViewHold back from the tag instead.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_shuwupingfen, parent, false);
            viewHold.ll_havedata = (LinearLayout) convertView.findViewById(R.id.ll_havedata);
            viewHold.ll_nodata = (LinearLayout) convertView.findViewById(R.id.ll_nodata);
            viewHold.civ_photo = (CircleImageView) convertView.findViewById(R.id.tv_photocircle);
            viewHold.tv_rank = (RatingBar) convertView.findViewById(R.id.rtb_teacher_service);
            viewHold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        ExercisePingFenBean bean = mList.get(position);
        // A null user name or the literal "none" marks the row as empty, which shows ll_nodata in
        // place of the rating details.
        if (bean.getUserName()!=null&&!bean.getUserName().equals("none")) {
            viewHold.ll_havedata.setVisibility(View.VISIBLE);
            viewHold.ll_nodata.setVisibility(View.GONE);
            // The score string must parse as a float: "4.5" sets the bar to 4.5 and is shown below
            // as "4.5分".
            viewHold.tv_rank.setRating(Float.parseFloat(bean.getScore()));
            // The real name is preferred; when it is null or empty, the user name is shown
            // instead.
            if (bean.getRealName() != null && !bean.getRealName().equals("")) {
                viewHold.tv_name.setText(bean.getRealName());
            } else {
                viewHold.tv_name.setText(bean.getUserName());
            }
            viewHold.tv_num.setText(bean.getScore() + "分");
            viewHold.tv_time.setText(bean.getEditTime());
        } else {
            viewHold.ll_havedata.setVisibility(View.GONE);
            viewHold.ll_nodata.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    class ViewHold {
        RatingBar tv_rank;
        CircleImageView civ_photo;
        LinearLayout ll_nodata;
        LinearLayout ll_havedata;
        TextView tv_name;
        TextView tv_num;
        TextView tv_time;

    }
}
