/*
 * Hosts five content tabs in a ViewPager and lets the toolbar icon open a full listing for the
 * selected tab. mHandler, given to ShuwuFragmentAdapter with the fragments and titles, takes codes
 * 6 to 10. For each code it stores the value in curposition and shows or hides the icon. onClick
 * passes curposition to searchCurFragment, which maps codes 7 to 10 to the matching listing
 * activity. The first tab shown comes from the "position" Intent extra.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuRead_BaoZhiNewFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuRead_BookMixFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuRead_BookNewFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuRead_ListenBookFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuRead_QiKanNewFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuRead_VedioNewFragment;

public class ShuWuReadActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText et_search_content;
    private ShuwuFragmentAdapter mAdapter;
    private TextView tv_title;
    private ShuWuRead_BookNewFragment shuWuRead_bookFragment;//图书的fragment
    private ShuWuRead_ListenBookFragment shuWuRead_listenBookFragment;//有声书的fragment
    private ShuWuRead_QiKanNewFragment shuWuRead_qiKanFragment;//期刊的fragment
    private ShuWuRead_VedioNewFragment shuWuRead_vedioFragment;//视频的fragment
    private ShuWuRead_BaoZhiNewFragment shuWuRead_BaozhiFragment;//报纸的fragment
    private ShuWuRead_BookMixFragment shuWuRead_bookMixFragment;//综合的图书fragment

    private ImageView iv_operate;

    /**
     * Starts at 0, which no case in searchCurFragment matches, so the icon does nothing until
     * mHandler has stored a code.
     */
    private int curposition;//当前选中fragment标志
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity, the
     * main thread, and may touch iv_operate directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 6 and 10 hide the icon and codes 7, 8 and 9 show it. Any other value is only
            // logged and leaves curposition unchanged.
            switch (msg.what) {
                case 6://图书
                    curposition = msg.what;
                    iv_operate.setVisibility(View.GONE);
                    break;

                case 7://有声书
                    curposition = msg.what;
                    iv_operate.setVisibility(View.VISIBLE);
                    break;

                case 8://期刊
                    curposition = msg.what;
                    iv_operate.setVisibility(View.VISIBLE);
                    break;

                case 9://视频
                    curposition = msg.what;
                    iv_operate.setVisibility(View.VISIBLE);
                    break;

                case 10://报纸
                    curposition = msg.what;
                    iv_operate.setVisibility(View.GONE);
                    break;

                default:
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Adds no extras, so "position" defaults to 0 and the first tab opens.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ShuWuReadActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwuread);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("书屋阅读");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);//初始为图书，不能操作
        // The image is set even while the icon is hidden, so it is ready once a tab code makes it
        // visible.
        iv_operate.setImageResource(R.drawable.ic_search_white);

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        // Titles pair with fragments by index, so this array and mFragments must keep the same
        // length and order.
        String[] mTitles = {"图书", "有声书", "期刊", "视频", "报纸"};
        ViewPager shuwu_vp_main = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> mFragments = new ArrayList<>();

        shuWuRead_bookMixFragment = new ShuWuRead_BookMixFragment();
        shuWuRead_listenBookFragment = new ShuWuRead_ListenBookFragment();
        shuWuRead_qiKanFragment = new ShuWuRead_QiKanNewFragment();
        shuWuRead_vedioFragment = new ShuWuRead_VedioNewFragment();
        shuWuRead_BaozhiFragment = new ShuWuRead_BaoZhiNewFragment();

        mFragments.add(shuWuRead_bookMixFragment);
        mFragments.add(shuWuRead_listenBookFragment);
        mFragments.add(shuWuRead_qiKanFragment);
        mFragments.add(shuWuRead_vedioFragment);
        mFragments.add(shuWuRead_BaozhiFragment);
        // The adapter receives mHandler, the only path shown by which curposition and the icon's
        // visibility change.
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), mTitles, mFragments, mHandler);
        shuwu_vp_main.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive; with five tabs, the
        // middle tab keeps all of them created.
        shuwu_vp_main.setOffscreenPageLimit(3);
        // Links tab taps and page swipes; scrollable mode lets the five titles overflow the bar
        // instead of squeezing them.
        mTabLayout.setupWithViewPager(shuwu_vp_main);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // position must be 0 to 4: getTabAt returns null outside the tab range, and select() on
        // that would throw.
        int position = getIntent().getIntExtra("position", 0);
        shuwu_vp_main.setCurrentItem(position);
        mTabLayout.getTabAt(position).select();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);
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
            case R.id.iv_operate:
                // The keyword is passed empty; only the tab code in curposition picks the target.
                searchCurFragment(curposition, "");
                break;
        }
    }

    //在哪个fragment下查询
    private void searchCurFragment(int curposition, String mKeyword) {
        // Codes 7, 8 and 9 open their listing with "-1" as the first argument, code 10 with "0";
        // code 6 and any other value open nothing.
        switch (curposition) {
            case 7:
                ShuWuReadListenBookMoreActivity.startActivity(ShuWuReadActivity.this, "-1", "");
                break;
            case 8:
                ShuWuReadQiKanMoreActivity.startActivity(ShuWuReadActivity.this, "-1", "");
                break;
            case 9:
                ShuWuReadVedioMoreActivity.startActivity(ShuWuReadActivity.this, "-1", "");
                break;
            case 10:
                ShuWuReadBZMoreActivity.startActivity(ShuWuReadActivity.this, "0", "");
                break;
        }
    }

    //收起软键盘
    public void KeyBoardCancle() {
        // peekDecorView returns null before the window's decor exists; then there is no keyboard
        // to hide and nothing happens.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown, for the window that owns this token.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
