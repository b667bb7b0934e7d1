/*
 * Shows one health category as scrollable tabs, one fragment per subcategory. The launcher passes
 * a module name and a category title, and initView picks the subcategory list that matches the
 * title. It then creates an NCGHFragment for each entry, with the module name, subtitle and
 * category in its arguments. The titles and fragments go to a FragmentAdapter behind a ViewPager,
 * and a TabLayout is linked to that pager.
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
import net.drarorel.digitalroom_jiangsu.fragment.NCGHFragment;

public class JKSH_ModelDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;

    /**
     * Adds nothing to the default handling, so messages the adapter posts through it have no
     * effect here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    FragmentAdapter mAdapter;

    /**
     * 自定义的开启当前页面的方法
     */
    public static void startActivity(Context context, String totalModelName, String title) {
        // These keys must match the reads in initView.
        Intent intent = new Intent(context, JKSH_ModelDetailActivity.class);
        intent.putExtra("totalModelName", totalModelName);//主题模块栏目名
        intent.putExtra("title", title);//大分类栏目名，疾病、保健、饮食

        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkshmodeldetail);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        String totalModelName = getIntent().getStringExtra("totalModelName");

        /** ==============================tab初始化================================*/
        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        List<Fragment> mMyLiveFragmentList = new ArrayList();
        String[] mMyLiveTitleList = null;//根据大分类栏目名填充小栏目
        // The title is matched by exact string equality. Every list begins with the same catch-all
        // tab, and each entry serves as both a tab label and a fragment argument.
        if (title.equals("疾病")) {
            mMyLiveTitleList = new String[]{"全部", "三高症", "心脑血管", "传染病", "肿瘤"};
        } else if (title.equals("保健")) {
            mMyLiveTitleList = new String[]{"全部", "常识", "四季保健", "中医中药", "用药有方"};
        } else if (title.equals("饮食")) {
            mMyLiveTitleList = new String[]{"全部", "常识", "食谱", "食疗", "美食", "食品安全"};
        } else if (title.equals("运动")) {
            mMyLiveTitleList = new String[]{"全部", "休闲运动", "田径运动", "球类运动", "水上运动"};
        } else if (title.equals("心理")) {
            mMyLiveTitleList = new String[]{"全部", "心理科普", "家庭关系", "婚恋情感", "人际交往", "性格/情绪"};
        } else if (title.equals("婴幼儿")) {
            mMyLiveTitleList = new String[]{"全部", "疾病", "饮食", "护理", "发育", "早教"};
        } else if (title.equals("儿童")) {
            mMyLiveTitleList = new String[]{"全部", "疾病", "保健", "饮食", "运动", "心理", "教育"};
        } else if (title.equals("女性")) {
            mMyLiveTitleList = new String[]{"全部", "疾病", "保健", "护肤", "饮食", "运动", "心理"};
        } else if (title.equals("男性")) {
            mMyLiveTitleList = new String[]{"全部", "保健", "饮食", "运动", "心理"};
        } else if (title.equals("老人")) {
            mMyLiveTitleList = new String[]{"全部", "保健", "饮食", "运动", "心理"};
        }

        // Fragment i is paired with title i. The adapter receives both in the same order, so tab
        // labels line up with pages.
        for (int i = 0; i < mMyLiveTitleList.length; i++) {
            NCGHFragment myLiveFragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            // The bundle key is capitalized differently from the intent key, so the two are not
            // interchangeable.
            bundle.putString("TotalModelName", totalModelName);
            bundle.putString("title", mMyLiveTitleList[i]);//小标题
            bundle.putString("type", title);//大标题
            myLiveFragment.setArguments(bundle);
            mMyLiveFragmentList.add(myLiveFragment);

        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mMyLiveTitleList, mMyLiveFragmentList, mHandler);
        viewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive. With five tabs, viewing
        // the first keeps the next three built.
        viewPager.setOffscreenPageLimit(3);  //设置缓存页面
        // Builds the tabs from the adapter, so the labels come from the title array given to it.
        tab.setupWithViewPager(viewPager);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tab.setTabsFromPagerAdapter(mAdapter);//给Tabs设置适配器
    }

    @Override
    protected void init() {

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
