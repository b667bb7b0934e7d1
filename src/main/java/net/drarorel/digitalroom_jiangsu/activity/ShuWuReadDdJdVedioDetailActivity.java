/*
 * Shows a book's video chapter in a JzvdStd player above the same single-tab pager with a
 * ShuWuReadDdJdInfoFragment, which receives the book name and the type "vedio". Both initPlayer
 * and initPlayerWithStart turn a chapter's audio URL into a full path, set it on the player and
 * start playback at once. Only initPlayer rewrites "https" to "http". Playback is released in
 * onPause, and the only click handled here is the back button.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuReadDdJdInfoFragment;
import net.drarorel.digitalroom_jiangsu.model.ListenBookCatelogBean;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

public class ShuWuReadDdJdVedioDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private String bookname;


    /**
     * Library video view; chapter paths are given to it with setUp before startVideo.
     */
    private JzvdStd videoView;
    private String keyword = "";
    private LoadDialog loadDialog;//加载弹窗
    private RelativeLayout layout_header;
    private ShuwuFragmentAdapter mAdapter;

    private ShuWuReadDdJdInfoFragment shuWuDigitalInfoFragment;

    /**
     * 启动Activity
     *
     * @param context
     * @param bookname      电子书名
     */
    public static void startActivity(Context context, String bookname) {
        Intent starter = new Intent(context, ShuWuReadDdJdVedioDetailActivity.class);
        starter.putExtra("bookname", bookname);
        context.startActivity(starter);
    }

    public static void startActivity(Activity context, View shareImg, String bookname) {
        Intent starter = new Intent(context, ShuWuReadDdJdVedioDetailActivity.class);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, shareImg, "shareimg");
        Bundle bundle = compat.toBundle();
        starter.putExtra("bookname", bookname);
        context.startActivity(starter, bundle);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwuread_vediodetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("\u6717\u8bfb");
        StatusBarUtil.setLightMode(ShuWuReadDdJdVedioDetailActivity.this);
        StatusBarUtil.setColor(ShuWuReadDdJdVedioDetailActivity.this, getResources().getColor(R.color.dark_read_color));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = (JzvdStd) findViewById(R.id.video_view);
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        layout_header.setBackgroundColor(getResources().getColor(R.color.dark_read_color));

        loadDialog = new LoadDialog(ShuWuReadDdJdVedioDetailActivity.this);
        loadDialog.setContent("\u8bf7\u7a0d\u7b49\uff0c\u6b63\u5728\u7f13\u51b2...");
        // The book name from the launching intent, passed on to the fragment; it is null if the
        // extra is missing.
        bookname = getIntent().getStringExtra("bookname");
        keyword = bookname;
        String[] title = {"\u8be6\u60c5"};
        TabLayout tabLayout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        shuWuDigitalInfoFragment = new ShuWuReadDdJdInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookname",bookname);
        // Same fragment class as the audio screen; this booktype value is the only difference in
        // its arguments.
        bundle.putString("booktype","vedio");
        shuWuDigitalInfoFragment.setArguments(bundle);
        fragments.add(shuWuDigitalInfoFragment);
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), title, fragments, mHandler);
        viewPader(viewPager, tabLayout, mAdapter);
    }

    //设置Tabs和适配器
    private void viewPader(ViewPager viewPager, TabLayout tabLayout, ShuwuFragmentAdapter adapter) {
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }


    /**
     * 初始化播放器，立即播放
     *
     * @param currentBean
     */
    public void initPlayer(ListenBookCatelogBean currentBean) {
        try {
            String path = "";
            // A URL containing "http" keeps its host, with each "https" replaced by "http";
            // anything else, such as "/v/1.mp4", is a path appended to the fixed host prefix.
            if (currentBean.getAudioUrl().contains("http"))
            {
                if (currentBean.getAudioUrl().contains("https"))
                {
                    path = currentBean.getAudioUrl().replace("https","http");
                    LogUtil.e(path);
                }
                else
                {
                    path = currentBean.getAudioUrl();
                }
            }
            else
            {
                path = "https://library.example"+currentBean.getAudioUrl();
            }

            // Passes an empty title and screen mode 0 to setUp; startVideo then begins loading and
            // playing without any load dialog.
            videoView.setUp(path,"",0);
            videoView.startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化播放器，立即播放
     *
     * @param currentBean
     */
    public void initPlayerWithStart(ListenBookCatelogBean currentBean) {
        try {
            String path = "";
            // Unlike initPlayer, this keeps an absolute URL unchanged, https included.
            if (currentBean.getAudioUrl().contains("http"))
            {
                path = currentBean.getAudioUrl();
            }
            else
            {
                path = "https://library.example"+currentBean.getAudioUrl();
            }

            videoView.setUp(path,"",0);
            videoView.startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void setListener() {
        // Only the back button is wired here; the JzvdStd view supplies its own playback controls.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }

    };

    /**
     * Activity生命周期（释放所有视频）
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all videos when the screen pauses stops playback, and this class never resumes
        // it, so a chapter must be set up again.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                // finishAfterTransition reverses the shared-element entry when the screen was
                // opened with one.
                finishAfterTransition();
                break;
            default:
                break;
        }
    }



    @Override
    protected void loadData() {

    }
}
