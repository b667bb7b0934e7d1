/*
 * Hosts a tabbed pager of reading-list fragments, one DaoDuJianDuListFragment for each entry in
 * titleList, with the back button closing the screen. Each fragment learns its category through
 * the "curtype" argument, and the adapter builds its tabs from the same titles. titleList has a
 * single entry, so one tab and one page are shown.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import net.drarorel.digitalroom_jiangsu.fragment.DaoDuJianDuListFragment;

public class SZZXListActivity extends AppBaseActivity implements View.OnClickListener {
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private FragmentAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SZZXListActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_szzxlist);
        ((TextView) findViewById(R.id.tv_title)).setText("导读荐读");
        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // The titles serve both as tab labels and as each fragment's curtype, so the two stay in
        // step; adding a title adds both a tab and a fragment.
        String[] titleList = new String[]{"推荐书目" };
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titleList.length; i++) {
            DaoDuJianDuListFragment tuiJianListFragment = new DaoDuJianDuListFragment();
            Bundle tuiJianBundle = new Bundle();
            tuiJianBundle.putString("curtype", titleList[i]);
            tuiJianListFragment.setArguments(tuiJianBundle);
            fragments.add(tuiJianListFragment);

        }
        // mHandler is handed to the adapter, but its handleMessage only calls super, so messages
        // posted to it have no effect here.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), titleList, fragments, mHandler);
        // The guard wires the pager and tabs only once, so running initView again on the same
        // views does not replace an adapter that is already attached.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(mAdapter);
            tab_layout.setupWithViewPager(viewPager);
            viewPager.setOffscreenPageLimit(3);
            //设置tab模式为可滚动
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
            //添加tab选项卡
            tab_layout.setTabsFromPagerAdapter(mAdapter);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
}
