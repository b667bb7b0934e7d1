/*
 * Shows a video's column, duration and expandable description, all filled in from outside through
 * changeText; it loads nothing itself.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadVedioBean;

public class ShuWuReadVideoInfoFragment extends AppBaseFragment {


    private   TextView tv_video_place;
    private TextView tv_video_duration;
    private ExpandableTextView tv_video_detail;
    private View mView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwuvediolinfo, container, false);

        tv_video_place = (TextView) mView.findViewById(R.id.tv_video_place);
        tv_video_duration = (TextView) mView.findViewById(R.id.tv_video_duration);
        tv_video_detail = (ExpandableTextView) mView.findViewById(R.id.tv_video_detail);
        return mView;
    }

    /**
     * Only call this after initView has bound the three views, or their fields are still null. The
     * duration string is shown with a fixed unit suffix appended, and the description goes into
     * the expandable text view.
     */
    public void changeText(ShuWuReadVedioBean shuWuReadVedioBean){

        tv_video_place.setText(shuWuReadVedioBean.getLanMu());
        tv_video_duration.setText(shuWuReadVedioBean.getDurationStr()+"分钟");
        tv_video_detail.setText(shuWuReadVedioBean.getDescription());
    }
    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {

    }
}
