/*
 * Builds a tabbed pager with one topic-list fragment for each entry in mTitles, and tells each
 * fragment its topic through a "modelname" argument.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.RDZTListFragment;

/**
 * 乡村专题：每个主题一页热点主题列表，主题名即 URLConstants.getRdztCodeByName 的名称
 */
public class RDZTActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Each name is both a tab label and the argument its fragment loads by, so renaming one
     * changes what is requested; the array order is the tab order.
     */
    private String[] mTitles = {"乡村振兴", "乡村治理", "法治乡村", "平安乡村", "文化建设", "乡风文明", "民俗风情", "基层党建", "婚姻家庭"};

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RDZTActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // Reuses another screen's pager layout, which supplies the viewpager and tab_layout ids
        // used below.
        setContentView(R.layout.activity_dzbwcx);
        ((TextView) findViewById(R.id.tv_title)).setText("乡村专题");
        List<Fragment> fragments = new ArrayList<>();
        for (String title : mTitles) {
            RDZTListFragment fragment = new RDZTListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("modelname", title);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Titles and fragments are passed in the same order, so index i of one labels index i of
        // the other.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mTitles, fragments, new Handler()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets all nine tabs keep their width instead of being squeezed into the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
