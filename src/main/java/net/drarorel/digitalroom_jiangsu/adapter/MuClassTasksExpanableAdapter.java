/*
 * Feeds an ExpandableListView with a two-level catalogue: each group is a MukeTasksBean, and its
 * children are the section beans in that group's getSections() list. addData replaces the whole
 * backing list and triggers a redraw. After that, the list view calls the count, getter and view
 * methods by position. Group rows show the catalogue name with its section count and an arrow that
 * follows the expanded state. Child rows show a section's name, its score and a done marker.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.MukeTasksBean;
import net.drarorel.digitalroom_jiangsu.model.MukeTasksSectionBean;

public class MuClassTasksExpanableAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Backing list with one entry per group; it is the only state shared by the count, getter and
     * view methods.
     */
    private List<MukeTasksBean> mGroup;

    public MuClassTasksExpanableAdapter(Context context) {
        mContext = context;
        mGroup = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: old groups are dropped first, and a null list leaves the
     * adapter empty. notifyDataSetChanged runs in every case so the list view re-reads the counts.
     */
    public void addData(List<MukeTasksBean> list) {
        if (mGroup != null) {
            if (mGroup.size() != 0) {
                mGroup.clear();
            }
            if (list != null) {
                mGroup.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects getSections() to return a non-null list for every group.
        return mGroup.get(groupPosition).getSections().size();
    }

    @Override
    public MukeTasksBean getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public MukeTasksSectionBean getChild(int groupPosition, int childPosition) {
        return mGroup.get(groupPosition).getSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each group row
        // starts from the layout's defaults.
        View view = View.inflate(mContext, R.layout.item_mukegroupcatalog, null);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_48);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_itemgroupads);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        textView.setGravity(Gravity.CENTER_VERTICAL);//垂直居中
        // A name of " Unit 1 " with a count of 5 shows as "Unit 1(5节)".
        textView.setText(getGroup(groupPosition).getCatalogName().trim() + "(" + getGroup(groupPosition).getCount() + "节)");
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // AbsListView.LayoutParams are used because the row is placed directly in the list view;
        // the height comes from the dp_48 dimension.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);

        ll_root.setLayoutParams(layoutParams);

        ImageView iv_ex = (ImageView) view.findViewById(R.id.iv_ex_arrow);
        // The arrow points down when the group is open and right when it is closed; the list view
        // calls this again on each toggle.
        if (isExpanded) {
            iv_ex.setImageResource(R.drawable.ic_arrow_d);
        } else {
            iv_ex.setImageResource(R.drawable.ic_arrow_r);
        }
        return view;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are also inflated fresh each time, with their height taken from the dp_43
        // dimension.
        View view = View.inflate(mContext, R.layout.item_muketaskscatalog, null);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_itemads);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_43);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        ll_root.setLayoutParams(layoutParams);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        ImageView iv_lock = (ImageView) view.findViewById(R.id.iv_task);
        tv_name.setText(getChild(groupPosition, childPosition).getSectionName());
        tv_number.setText("成绩:" + getChild(groupPosition, childPosition).getSectionScore() + "分");
        // Only the exact string "1" counts as done and gives the green icon; any other value gives
        // grey. The flag must not be null.
        if (getChild(groupPosition, childPosition).getSectionHasDone().equals("1")) {
            iv_lock.setBackgroundResource(R.drawable.ic_shuwusmall_green);
        } else {
            iv_lock.setBackgroundResource(R.drawable.ic_shuwusmall_grey);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
