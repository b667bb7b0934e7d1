/*
 * Builds a tabbed screen for one topic. The topic title and a model name arrive through the
 * Intent, and the title picks a fixed list of subtopic tab labels. One NCGHFragment is created per
 * label, with arguments carrying the model name, its own label and the topic. The fragments and
 * labels go to a FragmentAdapter inside a ViewPager, which the TabLayout mirrors in scrollable
 * mode. The back button closes the screen, and loadData is empty because each fragment receives
 * everything it needs through its arguments.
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

public class FZXC_ModelDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;

    FragmentAdapter mAdapter;// Tab页面适配器

    /**
     * Handler handed to FragmentAdapter; it adds nothing to the default message handling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * TotalModelName is passed through unchanged to every tab fragment, while title both labels
     * the screen and selects the tab set in initView.
     */
    public static void startActivity(Context context, String TotalModelName, String title) {
        Intent intent = new Intent(context, FZXC_ModelDetailActivity.class);
        intent.putExtra("TotalModelName", TotalModelName);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void init() {


    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fzxcmodeldetail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        String title = getIntent().getStringExtra("title");
        String TotalModelName = getIntent().getStringExtra("TotalModelName");
        tv_title.setText(title);
        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        List<Fragment> fragments = new ArrayList<>();
        Fragment NCGHFragment = null;
        String[] titles = null;
        // Topic titles are matched exactly, and each branch fixes both the number and the order of
        // the tabs; a topic with two labels, for example, yields two fragments and two tabs.
        if (title.equals("土地与财产")) {
            titles=new String[] { "征地","拆迁安置","土地利用","宅基地","房产","债权债务" };

        } else if (title.equals("农村经济")) {
            titles=new String[] { "电子商务","合作社"};
        } else if (title.equals("政策权益")) {
            titles=new String[] {  "政策权益" };
        } else if (title.equals("务工问题")) {
            titles=new String[] {  "劳务纠纷","工伤事故"};
        } else if (title.equals("出行交通")) {
            titles=new String[] {  "出行交通" };
        } else if (title.equals("生产生活")) {
            titles=new String[] {  "农业生产","保险理赔","消费"};
        } else if (title.equals("养老问题")) {
            titles=new String[] {  "遗产继承","养老"};
        } else if (title.equals("婚姻家庭")) {
            titles=new String[] {  "结婚","离婚","子女抚养","家庭暴力"};
        } else if (title.equals("教育医疗")) {
            titles=new String[] {  "教育","医疗纠纷"};
        } else if (title.equals("刑事行政")) {
            titles=new String[] {  "行政诉讼","环保","国家赔偿","刑事犯罪"};
        } else if (title.equals("环境整治")) {
            titles=new String[] { "环境保护","污水治理","垃圾处理","卫生改厕","道路建设","农房改造"};
        }
        // A fresh fragment is built for each label, so fragments.get(i) lines up with titles[i]
        // when both are handed to the adapter.
        for (int i = 0; i < titles.length; i++) {
            NCGHFragment = new NCGHFragment();
            Bundle bd = new Bundle();
            bd.putString("TotalModelName", TotalModelName);
            bd.putString("title", titles[i]);
            // "type" carries the parent topic, so each fragment knows both its own subtopic and
            // the topic it sits under.
            bd.putString("type", title);
            NCGHFragment.setArguments(bd);
            fragments.add(NCGHFragment);
        }
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), titles, fragments, mHandler);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the visible one alive instead of the default
        // one, so nearby tabs are not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        tab.setupWithViewPager(mViewPager);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Fills the tabs again from the same adapter that setupWithViewPager already uses, so the
        // labels still come from titles.
        tab.setTabsFromPagerAdapter(mAdapter);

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
