/*
 * Builds a tabbed news browser. One NyttMoreFragment is created for each entry in titles, using
 * its index, and the fragments and titles are handed to NongyetoutiaoFragmentAdapter. The
 * TabLayout is then bound to the ViewPager, so each tab shows the fragment at the same position.
 * Only the back button has a handler.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.NongyetoutiaoFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.NyttMoreFragment;

public class NyttMoreActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    /**
     * The order here sets the tab order and the index passed to each fragment; adding a title adds
     * both a tab and a fragment.
     */
    private String[] titles = new String[]{"头条新闻", "热点聚焦", "农业补贴", "扶贫政策", "致富经验","农事指导","产业扶贫","扶贫典型"};

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NyttMoreActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nongyetoutiao);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("农业头条");
        List<Fragment> fragments = new ArrayList<>();
        TabLayout tabLayout = findViewById(R.id.toutiao_more_tab_layout);
        ViewPager viewPager = findViewById(R.id.toutiao_more_viewpager);
        for (int i = 0; i < titles.length; i++) {
            // Index i matches titles[i], so the fragment at position i serves that tab; the first
            // argument is passed as an empty string.
            NyttMoreFragment ygzxListFragment = NyttMoreFragment.newInstance("", i);
            fragments.add(ygzxListFragment);
        }
        NongyetoutiaoFragmentAdapter nongyetoutiaoFragmentAdapter = new NongyetoutiaoFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(nongyetoutiaoFragmentAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets the eight tabs extend past the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(nongyetoutiaoFragmentAdapter);
        // The ViewPager keeps up to four pages on each side of the current one alive, so nearby
        // fragments are not destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void init() {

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
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
