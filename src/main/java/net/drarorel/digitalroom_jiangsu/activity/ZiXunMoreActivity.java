/*
 * Shows a titled, swipeable list of news pages. With isNytt true it creates one ZiXunMoreFragment
 * per entry in titles and shows a scrollable tab bar; with isNytt false it hides the tabs and
 * shows a single fragment with index -1 for search results. The title extra becomes the toolbar
 * text and is passed to every fragment.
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
import net.drarorel.digitalroom_jiangsu.fragment.ZiXunMoreFragment;

public class ZiXunMoreActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    /**
     * The position of each name is the index handed to its fragment, so 0 is "农业要闻" and 3 is
     * "健康食谱"; reordering this array changes which list each tab loads.
     */
    private String[] titles = new String[]{"农业要闻", "美丽乡村", "致富经验", "健康食谱"};

    public static void startActivity(Context context, String title, boolean isNytt) {
        Intent intent = new Intent(context, ZiXunMoreActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isNytt", isNytt);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nongyetoutiao);
        String title = getIntent().getStringExtra("title");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        List<Fragment> mFragments = new ArrayList<>();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.toutiao_more_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.toutiao_more_viewpager);

        // A launch without the isNytt extra defaults to true and gets the tabbed layout.
        if (getIntent().getBooleanExtra("isNytt", true)) {//农业头条
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < titles.length; i++) {
                mFragments.add(ZiXunMoreFragment.newInstance(title, "", i));//这里的i指的是key的取值，标题对应的大标题值，0-3
            }
        } else {//搜索内容
            tabLayout.setVisibility(View.GONE);
            // Index -1 lies outside the 0–3 range used for the tabs and marks the single
            // search-results page.
            mFragments.add(ZiXunMoreFragment.newInstance(title, "", -1));
        }
        NongyetoutiaoFragmentAdapter mAdapter = new NongyetoutiaoFragmentAdapter(getSupportFragmentManager(), titles, mFragments);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        // A limit of 3 keeps pages up to three positions away alive; with four tabs, all four
        // fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(3);

    }


    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void init() {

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
            default:
                break;
        }
    }
}
