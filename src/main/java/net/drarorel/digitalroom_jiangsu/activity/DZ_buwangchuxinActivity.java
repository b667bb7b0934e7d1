/*
 * Shows a titled screen with five swipeable tabs that all belong to one module. The first tab is a
 * Dangzheng_qikanFragment and the other four are Dangzheng_buwangchuxinFragment, and each receives
 * the module name and its tab title as arguments. A FragmentAdapter joins the title array, the
 * fragments and the handler to the ViewPager, and the TabLayout takes its tabs from that pager.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.Dangzheng_buwangchuxinFragment;
import net.drarorel.digitalroom_jiangsu.fragment.Dangzheng_qikanFragment;

public class DZ_buwangchuxinActivity extends AppBaseActivity implements View.OnClickListener{

    FragmentAdapter mAdapter;
    private TextView tv_title;
    private ImageView iv_back;

    /**
     * Passed to the adapter; its handleMessage only calls the base method.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DZ_buwangchuxinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dzbwcx);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title.setText("不忘初心");
        TabLayout mTabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        List<Fragment> mFragments = new ArrayList<>();

        // Tab order follows this array; the loop index picks both the title and the fragment type.
        String[] mTitle = {"红色期刊", "高层动态", "研究讨论", "中央精神", "习主席重要论述"};
        // The bound 5 matches the array length; a new tab needs a new title and a higher bound.
        for (int j = 0; j < 5; j++) {
            if (j == 0) {
                Dangzheng_qikanFragment dangzheng_qikanFragment = new Dangzheng_qikanFragment();
                Bundle bundle = new Bundle();
                // Every tab gets the same module name, so only the title tells the tabs apart.
                bundle.putString("TotalModelName", "不忘初心");
                bundle.putString("title", mTitle[j]);
                dangzheng_qikanFragment.setArguments(bundle);
                mFragments.add(dangzheng_qikanFragment);
            } else {
                    Dangzheng_buwangchuxinFragment dangzheng_buwangchuxinFragment = new Dangzheng_buwangchuxinFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TotalModelName", "不忘初心");
                    bundle.putString("title", mTitle[j]);
                    dangzheng_buwangchuxinFragment.setArguments(bundle);
                    mFragments.add(dangzheng_buwangchuxinFragment);
            }
        }
        final ViewPager mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mTitle, mFragments, mHandler);//创建adapter
        mViewPager.setAdapter(mAdapter);//给ViewPager设置适配器
        // Keeps one page on each side of the current tab loaded.
        mViewPager.setOffscreenPageLimit(1);//预加载相邻1页
        mTabLayout.setupWithViewPager(mViewPager);//联动ViewPager
        // Scrollable mode lets five titles of differing length fit on narrow screens.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置标签可滚动
        mTabLayout.setTabsFromPagerAdapter(mAdapter);//添加标签，从adapter中获取标题
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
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
