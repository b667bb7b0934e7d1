/*
 * Expandable list of reading-guide categories. Group i is labelled groups.get(i) and its children
 * are children.get(i), so the two lists must match in length and order. Both lists are kept as
 * given. Rows use item_choose and differ only in left padding: 16dp for groups and 32dp for
 * children.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.DdJdCatelogsChildrenBean;

/**
 * 导读荐读分类：父级目录名称为组，其子目录为子项
 */
public class DdJdCategorysAdapter extends BaseExpandableListAdapter {
    private List<String> mGroups;
    /**
     * Indexed in parallel with mGroups, so a group index with no inner list throws when that
     * group's children are counted.
     */
    private List<List<DdJdCatelogsChildrenBean>> mChildren;

    public DdJdCategorysAdapter(List<String> groups, List<List<DdJdCatelogsChildrenBean>> children) {
        mGroups = groups;
        mChildren = children;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        return bind(convertView, parent, mGroups.get(groupPosition), 16);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(convertView, parent, mChildren.get(groupPosition).get(childPosition).getName(), 32);
    }

    /**
     * paddingLeft 单位为 dp，子项比组多缩进一级
     */
    private View bind(View convertView, ViewGroup parent, String name, int paddingLeft) {
        // Group and child rows share one layout, so padding is set again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(name);
        // The dp value is converted to pixels using the screen density. At density 2.0 a child
        // gets 64 px and a group 32 px, and the other three padding sides are set to 0.
        tv_name.setPadding((int) (paddingLeft * parent.getResources().getDisplayMetrics().density), 0, 0, 0);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so child taps reach the list's child click listener.
        return true;
    }
}
