/*
 * Shows a topic page: the title from the intent fills the toolbar, the header title and the
 * content text. Below them, four fixed tabs each host an NCGHFragment inside a ViewPager that is
 * linked to a TabLayout.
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

public class JKSH_ZhuantiDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_zhuantiTitle, tv_zhuantiContent;
    private ImageView iv_back, iv_zhuantiImg;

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
    public static void startActivity(Context context, String title) {
        // initView reads this same "title" key.
        Intent intent = new Intent(context, JKSH_ZhuantiDetailActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkshzhuantidetail);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_zhuantiTitle = (TextView) findViewById(R.id.tv_zhuantiTitle);
        tv_zhuantiContent = (TextView) findViewById(R.id.tv_zhuantiContent);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_zhuantiImg = (ImageView) findViewById(R.id.iv_zhuantiImg);

        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        tv_zhuantiTitle.setText(title);
        // The content is the title repeated three times; for example, "A" becomes "AAA".
        tv_zhuantiContent.setText(title+title+title);


        /** ==============================tab初始化================================*/
        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        List<Fragment> mMyLiveFragmentList = new ArrayList();
        // These labels stay the same whatever title was passed in.
        String[] mMyLiveTitleList = new String[]{"综合", "防治", "饮食", "运动"};

        for (int i = 0; i < mMyLiveTitleList.length; i++) {
            NCGHFragment myLiveFragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets only a "title" argument, with a label prefix in front of the tab
            // name. Unlike the model detail page, no module name or type is passed.
            bundle.putString("title", "标题："+mMyLiveTitleList[i]);
            myLiveFragment.setArguments(bundle);
            mMyLiveFragmentList.add(myLiveFragment);

        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The handler's handleMessage adds nothing, so messages posted through it have no effect
        // here.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mMyLiveTitleList, mMyLiveFragmentList, mHandler);
        viewPager.setAdapter(mAdapter);
        // With four tabs and a limit of three per side, every page lies within three positions of
        // any other, so all four stay built once created.
        viewPager.setOffscreenPageLimit(3);  //设置缓存页面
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
