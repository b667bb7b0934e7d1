/*
 * Shows two book tabs, voting and self-recommendation, each a fragment in a pager whose height
 * follows the current page. The adapter gets mHandler, and messages on it set the header label to
 * the voting log or the self-recommendation log text. Tapping that label opens the log screen that
 * matches its current text.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.TushuTouPiaoFragment;
import net.drarorel.digitalroom_jiangsu.fragment.TushuZiJianFragment;
import net.drarorel.digitalroom_jiangsu.widget.AutoHeightViewPager;

public class BaiXingDianDanActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_tulog;
    private ImageView iv_back;
    private AutoHeightViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Order must match fragmentList below, since the adapter and getTabView both pair a title with
     * a fragment by index.
     */
    String[] titles = new String[]{"图书投票", "图书自荐"};
    FragmentAdapter mAdapter;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, BaiXingDianDanActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bxdd);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tv_tulog = (TextView) findViewById(R.id.tv_tulog);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // A zero indicator height hides the underline, leaving the custom tab views to show the
        // selection.
        tabLayout.setSelectedTabIndicatorHeight(0);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TushuTouPiaoFragment());
        fragmentList.add(new TushuZiJianFragment());

        viewPager = (AutoHeightViewPager) findViewById(R.id.viewpager);
        // The handler goes to the adapter, which is the only source of the 0 and 1 messages
        // mHandler acts on.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), titles, fragmentList, mHandler);
        viewPager.setAdapter(mAdapter);


        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Tabs are created from the adapter here, so setupTabIcons must run after this or getTabAt
        // would return null.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    /**
     * what 0 selects the voting log label and what 1 selects the self-recommendation log label;
     * any other value leaves the label unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tv_tulog.setText("投票记录");
                    break;
                case 1:
                    tv_tulog.setText("自荐记录");
                    break;
            }
        }
    };

    @Override
    protected void setListener() {
        tv_tulog.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //page滚动时回调
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            //page选中回调
            @Override
            public void onPageSelected(final int position) {

                    // Asks the auto-height pager to measure again so its height fits the newly
                    // selected page.
                    viewPager.requestLayout();



            }
            //page滚动状态回调
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTabIcons() {
        // Assumes exactly two tabs, matching the two titles and fragments.
        tabLayout.getTabAt(0).setCustomView(getTabView(0));
        tabLayout.getTabAt(1).setCustomView(getTabView(1));
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the tab layout sets the view's layout parameters when it
        // attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_bxdd_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tab_title);
        tv.setText(titles[position]);
        return view;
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
            case R.id.tv_tulog:

                // The label text decides the target: the voting log text opens the voting log, and
                // any other text, including the layout's initial text, opens the
                // self-recommendation log.
                if (tv_tulog.getText().toString().equals("投票记录")){
                    Bxdd_tplogActivity.startActivity(this);
                }else {
                    BxddZijianlogActivity.startActivity(this);
                }
                break;
        }
    }
}
