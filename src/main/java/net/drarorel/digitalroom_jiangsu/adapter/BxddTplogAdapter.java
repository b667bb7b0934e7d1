/*
 * Shows vote records as an expandable list. Groups are vote events labelled with their name and
 * status, and children are voted books with their vote time. There is one child list shared by
 * every group, so the child methods ignore groupPosition, and any expanded group shows whatever
 * setChildData last supplied. Both kinds of row go through bind with the item_choose layout and
 * differ only in text color.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_votedetailBean;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_votelogbean;

/**
 * 投票记录：每组是一次投票活动（名称和状态），展开后是投过的图书和时间。
 * 同一时间只展开一组，子项为最近一次 setChildData 给的列表
 */
public class BxddTplogAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<Bxdd_votelogbean> mGroups;
    /**
     * Starts empty, so every group reports zero children until setChildData is called.
     */
    private List<Bxdd_votedetailBean> mChildData = new ArrayList<>();

    public BxddTplogAdapter(Activity context, List<Bxdd_votelogbean> groups) {
        mInflater = LayoutInflater.from(context);
        mGroups = groups == null ? new ArrayList<Bxdd_votelogbean>() : groups;
    }

    public void setChildData(List<Bxdd_votedetailBean> childData) {
        // Must not be null, because getChildrenCount calls size() on it.
        mChildData = childData;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildData.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildData.get(childPosition);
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
        Bxdd_votelogbean group = mGroups.get(groupPosition);
        // A name "Reading Week" with status "open" shows as "Reading Week（open）", using full-width
        // brackets.
        return bind(convertView, parent, group.getVoteName() + "（" + group.getStatus() + "）", R.color.text_color_black);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Bxdd_votedetailBean detail = mChildData.get(childPosition);
        // The book name is placed in 《》 and followed by two spaces and the vote time.
        return bind(convertView, parent, "《" + detail.getBookName() + "》  " + detail.getVoteTime(), R.color.main_header_bg);
    }

    private View bind(View convertView, ViewGroup parent, String text, int color) {
        if (convertView == null) {
            // Group and child rows share one layout, so a recycled view of either kind may be
            // reused for the other. Text and color are therefore set again on every bind.
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(text);
        tv_name.setTextColor(parent.getResources().getColor(color));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so tapping one does not produce a child click.
        return false;
    }
}
