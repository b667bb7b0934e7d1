/*
 * Drives an expandable course catalog. Each Catalog is a group and its Sections are the children.
 * addData replaces all the groups and redraws. The count and get methods index first by group
 * position and then by child position into each catalog's section list. getGroupView and
 * getChildView inflate a fresh layout on every call, set a fixed row height from dimension
 * resources, and bind the texts. The group row also shows a down or right arrow depending on
 * whether the group is expanded.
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
import net.drarorel.digitalroom_jiangsu.model.Catalog;
import net.drarorel.digitalroom_jiangsu.model.Sections;

public class MuClassExpanableAdapter extends BaseExpandableListAdapter {
    private List<Catalog> mGroup;
    private Context mContext;

    public MuClassExpanableAdapter(Context context) {
        mContext = context;
        mGroup = new ArrayList<>();
    }

    /**
     * Replaces every group with the given catalogs. A null list leaves the adapter empty after the
     * clear, and the view is redrawn in both cases.
     */
    public void addData(List<Catalog> list) {
       if(mGroup!=null){
           if(mGroup.size()!=0){
               mGroup.clear();
           }
           if(list!=null){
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
        // The child count comes from the size of the catalog's section list, so each Catalog must
        // return a non-null sections list.
        return mGroup.get(groupPosition).getSections().size();
    }

    @Override
    public Catalog getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public Sections getChild(int groupPosition, int childPosition) {
        return mGroup.get(groupPosition).getSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, so they change whenever the data does. That
        // matches hasStableIds returning false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored and a new layout is inflated each time, so no
        // state from another group carries over.
        view = View.inflate(mContext, R.layout.item_mukegroupcatalog, null);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_48);
        LinearLayout linear_item = (LinearLayout) view.findViewById(R.id.ll_itemgroupads);
        TextView tv_catalogtitle = (TextView) view.findViewById(R.id.tv_name);
        tv_catalogtitle.setGravity(Gravity.CENTER_VERTICAL);
        // The label is the trimmed catalog name followed by the catalog's own count field and a
        // unit in brackets. This number comes from getCount, not from the size of the sections
        // list. A name "Intro" with count 3 shows "Intro(3" plus the unit and a closing bracket.
        tv_catalogtitle.setText(getGroup(groupPosition).getCatalogName().trim() + "(" + getGroup(groupPosition).getCount() + "节)");
        tv_catalogtitle.setTextColor(Color.parseColor("#000000"));
        tv_catalogtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Setting AbsListView.LayoutParams makes the row use the full width and the fixed dp_48
        // height as an item of the list.
        linear_item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ImageView iv_ex = (ImageView) view.findViewById(R.id.iv_ex_arrow);
        // The arrow image is chosen from isExpanded on every call, so it follows the expand and
        // collapse state each time the list redraws.
        if (isExpanded) {
            iv_ex.setImageResource(R.drawable.ic_arrow_d);
        } else {
            iv_ex.setImageResource(R.drawable.ic_arrow_r);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        view = View.inflate(mContext, R.layout.item_mukecatalog, null);
        LinearLayout linear_item = (LinearLayout) view.findViewById(R.id.ll_itemads);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_43);
        // Child rows get a fixed dp_43 height across the full width, a little shorter than group
        // rows.
        linear_item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView tv_catalogtitle = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_catalognumber = (TextView) view.findViewById(R.id.tv_number);
        tv_catalogtitle.setText(getChild(groupPosition, childPosition).getSectionName());
        // The second text view shows the section's time string as it is, with no formatting.
        tv_catalognumber.setText(getChild(groupPosition, childPosition).getSectionTime());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on section rows reach the list's child click listener.
        return true;
    }
}
