/*
 * Plays a book's audio chapters with a cover, title, seek bar and play, previous and next
 * controls, beside a single-tab pager holding a ShuWuReadDdJdInfoFragment that receives the book
 * name and the type "music". initView creates an idle MediaPlayer and the pager, and callers then
 * hand chapters to initPlayer (prepare without playing) or initPlayerWithStart (reset, prepare and
 * play). Both paths record readiness in isMusicLoadSuccess and size the seek bar to the duration
 * in milliseconds, and the play button and completion listener check that flag. Progress is driven
 * by message 123 on mHandler, which reposts itself each second until a removeMessages(123) call
 * stops it. Previous, next and auto-advance are delegated to the adapter's current fragment.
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
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuReadDdJdInfoFragment;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.model.ListenBookCatelogBean;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

public class ShuWuReadDdJdDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private String bookname;


    private RoundAngleImageView iv_m_cover;
    private TextView tv_starttime, tv_endtime, tv_pre, tv_next, tv_play, tv_m_title;
    private SeekBar seek_bar;

    /**
     * Full URL of the chapter being prepared, set by the bean-based initPlayer methods;
     * initPlayer(String) uses its own parameter of the same name instead.
     */
    private String mPath = "";//每个章节音频路径
    /**
     * Becomes true in onPrepared; while false the play button refuses to start and the completion
     * listener refuses to advance. Only initPlayerWithStart sets it back to false.
     */
    private boolean isMusicLoadSuccess = false;//是否加载音频完毕

    private String keyword = "";
    private LoadDialog loadDialog;//加载弹窗
    private RelativeLayout layout_header;
    private RelativeLayout rl_player;
    private boolean isPlay = false;//是否自动播放
    /**
     * Cleared by the first successful start, either from the play button or from
     * initPlayerWithStart.
     */
    private boolean isFirstPlay = true;//是否第一次播放

    private MediaPlayer mediaPlayer;
    /**
     * Track length in milliseconds, cast from the player's long duration; it is also the seek
     * bar's maximum, so progress values are milliseconds too.
     */
    private int mDuration;//播放时长
    private ShuwuFragmentAdapter mAdapter;
    private ShuWuReadDdJdInfoFragment shuWuDigitalInfoFragment;

    /**
     * 启动Activity
     *
     * @param context
     * @param bookname      电子书名
     */
    public static void startActivity(Context context, String bookname) {
        Intent starter = new Intent(context, ShuWuReadDdJdDetailActivity.class);
        starter.putExtra("bookname", bookname);
        context.startActivity(starter);
    }

    /**
     * Same as the two-argument version, but animates shareImg into this screen as a shared element
     * named "shareimg", so the receiving view needs that transition name.
     */
    public static void startActivity(Activity context, View shareImg, String bookname) {
        Intent starter = new Intent(context, ShuWuReadDdJdDetailActivity.class);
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
        setContentView(R.layout.activity_shuwureaddetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("\u6717\u8bfb");
        StatusBarUtil.setLightMode(ShuWuReadDdJdDetailActivity.this);
        StatusBarUtil.setColor(ShuWuReadDdJdDetailActivity.this, getResources().getColor(R.color.dark_read_color));
        // Keeps the screen on while this screen is showing; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        layout_header.setBackgroundColor(getResources().getColor(R.color.dark_read_color));

        rl_player = (RelativeLayout) findViewById(R.id.rl_player);
        iv_m_cover = (RoundAngleImageView) findViewById(R.id.iv_cover);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        tv_m_title = (TextView) findViewById(R.id.tv_m_title);
        tv_m_title.setSelected(true);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_pre = (TextView) findViewById(R.id.tv_pre);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_play = (TextView) findViewById(R.id.tv_play);

        loadDialog = new LoadDialog(ShuWuReadDdJdDetailActivity.this);
        loadDialog.setContent("\u8bf7\u7a0d\u7b49\uff0c\u6b63\u5728\u7f13\u51b2...");
        // The book name from the launching intent is also passed to the info fragment below; it is
        // null if the activity was started without the extra.
        bookname = getIntent().getStringExtra("bookname");
        keyword = bookname;

        //音频
        initPlayer("");
        String[] title = {"\u8be6\u60c5"};
        TabLayout tabLayout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        shuWuDigitalInfoFragment = new ShuWuReadDdJdInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookname",bookname);
        bundle.putString("booktype","music");
        shuWuDigitalInfoFragment.setArguments(bundle);
        fragments.add(shuWuDigitalInfoFragment);
        // The adapter receives mHandler, the same handler that runs the progress tick.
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
     * 初始化音频
     */
    public void initPlayer(String mPath) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
            }
            // A null or empty path leaves the player created but unprepared, which is what happens
            // in the initView call.
            if (mPath != null && !mPath.equals("")) {
                mediaPlayer.setDataSource(mPath);// 设置数据源
                mediaPlayer.prepareAsync();// 异步准备
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isMusicLoadSuccess = true;//音频加载成功
                        mDuration = (int) mediaPlayer.getDuration();
                        tv_endtime.setText(formatDuring(mDuration));
                        seek_bar.setMax(mDuration);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片
     * @param bean
     */
    public void setCover(ListenBookBean bean) {
        // A cover containing "http" anywhere is used as-is; anything else, such as "/img/a.jpg",
        // is appended to the fixed host prefix.
        if (bean.getCover().contains("http")) {
            MyImageLoader.getInstance().displayImage(bean.getCover(), iv_m_cover);
        } else {
            MyImageLoader.getInstance().displayImage("https://library.example" + bean.getCover(), iv_m_cover);
        }
    }

    /**
     * 初始化播放器，不立即播放
     *
     * @param currentBean
     */
    public void initPlayer(ListenBookCatelogBean currentBean) {
        try {
            tv_m_title.setText(currentBean.getTitle());
            // An empty audio URL hides the whole player panel and any other value shows it, so the
            // panel follows the chapter passed in last.
            if (currentBean.getAudioUrl().equals("")) {
                rl_player.setVisibility(View.GONE);
            } else {
                rl_player.setVisibility(View.VISIBLE);
            }
            // URLs containing "http" keep their host, with every "https" turned into "http" by
            // replace; any other value is treated as a path under the fixed host prefix, e.g.
            // "/a/1.mp3" becomes the prefix plus "/a/1.mp3".
            if (currentBean.getAudioUrl().contains("http")) {
                if (currentBean.getAudioUrl().contains("https"))
                {
                    mPath = currentBean.getAudioUrl().replace("https","http");
                    LogUtil.e(mPath);
                }
                else
                {
                    mPath = currentBean.getAudioUrl();
                }
            } else {
                mPath = "https://library.example" + currentBean.getAudioUrl();
            }

            // Unlike initPlayerWithStart, this neither stops nor resets the player before
            // setDataSource, and it shows no load dialog and starts no playback.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
            }
            if (mPath != null && !mPath.equals("")) {
                mediaPlayer.setDataSource(mPath);// 设置数据源
                mediaPlayer.prepareAsync();// 异步准备
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isMusicLoadSuccess = true;//音频加载成功
                        mDuration = (int) mediaPlayer.getDuration();
                        tv_endtime.setText(formatDuring(mDuration));
                        seek_bar.setMax(mDuration);

                    }
                });
            }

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
            tv_m_title.setText(currentBean.getTitle());

            // Same URL rule as initPlayer(ListenBookCatelogBean), but the panel visibility is left
            // unchanged.
            if (currentBean.getAudioUrl().contains("http")) {
                if (currentBean.getAudioUrl().contains("https"))
                {
                    mPath = currentBean.getAudioUrl().replace("https","http");
                }
                else
                {
                    mPath = currentBean.getAudioUrl();
                }
            } else {
                mPath = "https://library.example" + currentBean.getAudioUrl();
            }

            //初始化进度和播放状态
            isMusicLoadSuccess = false;//重置加载状态
            seek_bar.setProgress(0);
            mHandler.removeMessages(123);
            tv_play.setBackgroundResource(R.drawable.ic_start);

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
            }
            if (mediaPlayer != null) {
                // Stopping and then resetting returns the player to its idle state so
                // setDataSource accepts the new path.
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            // The dialog stays up until onPrepared dismisses it, or until the catch block does if
            // setup throws.
            loadDialog.show();

            if (mPath != null && !mPath.equals("")) {
                mediaPlayer.setDataSource(mPath);// 设置数据源
                mediaPlayer.prepareAsync();// 异步准备，完成后开始播放
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isMusicLoadSuccess = true;//音频加载成功
                        loadDialog.dismiss();//关闭进度
                        mDuration = (int) mediaPlayer.getDuration();
                        tv_endtime.setText(formatDuring(mDuration));
                        seek_bar.setMax(mDuration);
                        // Starts the one-second progress tick now that the duration and the seek
                        // bar maximum are known.
                        mHandler.sendEmptyMessage(123);
                        mediaPlayer.start();

                        if (isFirstPlay) {
                            isFirstPlay = false;
                        }
                        tv_play.setBackgroundResource(R.drawable.ic_pause);
                        //动画修改
                        ShuWuReadDdJdInfoFragment fragment = (ShuWuReadDdJdInfoFragment) mAdapter.getCurrentFragment();
                        fragment.changeStatus(2);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadDialog.dismiss();
        }
    }

    /**
     * 设置点击、播放完成和进度条监听
     */
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_pre.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        // Attached to the instance created in initView.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.e("\u64ad\u653e\u5b8c\u4e86");
                // A zero duration or a chapter that never finished preparing is ignored, so only a
                // loaded track moves on to the next chapter.
                if (mp.getDuration() == 0 || !isMusicLoadSuccess) {
                    return;
                } else {
                    //自动下一章节
                    changeNext();
                }
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for user drags and for the handler's setProgress calls, so the
                // elapsed-time label follows either one.
                tv_starttime.setText(formatDuring(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released, using the bar value directly as
                // milliseconds because its maximum is the track duration.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * 把毫秒格式化为 [时:]分:秒
     */
    public static String formatDuring(long time) {
        // Example: 3725000 ms gives hour 1, min 125000 / 60000 = 2 and sec 5000 / 1000 = 5, so
        // "1:02:05"; 65000 ms gives "01:05" because a zero hour is dropped.
        long hour = time / (1000 * 60 * 60);
        long min = time % (1000 * 60 * 60) / (1000 * 60);
        long sec = time % (1000 * 60) / 1000;
        String minStr = min < 10 ? "0" + min : min + "";
        String secStr = sec < 10 ? "0" + sec : sec + "";
        return (hour > 0 ? hour + ":" : "") + minStr + ":" + secStr;
    }

    /**
     * 每隔1秒检测播放器的进度并设置SeekBar的进度
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each tick copies the current position into the seek bar and the label, then posts
            // itself again after 1000 ms; the loop ends only when some path calls
            // removeMessages(123).
            if (msg.what == 123) {
                seek_bar.setProgress((int) mediaPlayer.getCurrentPosition());
                tv_starttime.setText(formatDuring(mediaPlayer.getCurrentPosition()));
                mHandler.sendEmptyMessageDelayed(123, 1000);
            }
        }

    };

    /**
     * Activity生命周期（暂停音频、移除消息）
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Removing the tick stops progress polling while the screen is in the background; playback
        // is paused and the button shows the start icon, but the fragment status is left
        // unchanged.
        mHandler.removeMessages(123);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            tv_play.setBackgroundResource(R.drawable.ic_start);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaPlayer != null) {
            // Nulling the field lets the null checks in the initPlayer methods create a fresh
            // player if they are called again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finishAfterTransition();
                break;
            case R.id.tv_pre:
                isPlay = true;
                changePre();
                break;
            case R.id.tv_next:
                isPlay = true;
                changeNext();
                break;
            case R.id.tv_play:

                // A user who fails the login check is sent to the login screen and nothing else
                // happens.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(ShuWuReadDdJdDetailActivity.this);
                    return;
                }

                // Before preparation finishes, the button only shows a loading toast and keeps the
                // start icon.
                if (isMusicLoadSuccess) {
                    if (mediaPlayer.isPlaying()) {
                        tv_play.setBackgroundResource(R.drawable.ic_start);
                        ShuWuReadDdJdInfoFragment fragment = (ShuWuReadDdJdInfoFragment) mAdapter.getCurrentFragment();
                        fragment.changeStatus(0);
                        mediaPlayer.pause();
                        // The tick is removed together with the pause so the seek bar freezes at
                        // its last position.
                        mHandler.removeMessages(123);
                    } else {
                        // The tick is posted before start so the seek bar resumes updating
                        // straight away.
                        mHandler.sendEmptyMessage(123);
                        mediaPlayer.start();
                        ShuWuReadDdJdInfoFragment fragment = (ShuWuReadDdJdInfoFragment) mAdapter.getCurrentFragment();
                        fragment.changeStatus(1);
                        tv_play.setBackgroundResource(R.drawable.ic_pause);
                        if (isFirstPlay) {
                            isFirstPlay = false;
                            isPlay = true;
                        }
                    }
                } else {
                    ToastUtil.showMessage("\u6b63\u5728\u52a0\u8f7d...");
                    tv_play.setBackgroundResource(R.drawable.ic_start);
                    mHandler.removeMessages(123);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上一集
     */
    private void changePre() {
        // Both chapter helpers cast the adapter's current fragment to the info fragment, relying
        // on it being the only page set up in initView.
        ShuWuReadDdJdInfoFragment infoFragment = (ShuWuReadDdJdInfoFragment) mAdapter.getCurrentFragment();
        infoFragment.changePre();
    }

    /**
     * 下一集
     */
    private void changeNext() {
        ShuWuReadDdJdInfoFragment infoFragment = (ShuWuReadDdJdInfoFragment) mAdapter.getCurrentFragment();
        infoFragment.changeNext();
    }

    @Override
    protected void loadData() {

    }
}
