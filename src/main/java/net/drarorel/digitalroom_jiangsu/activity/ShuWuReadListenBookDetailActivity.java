/*
 * Plays the audio chapters of one listened book while the user pages between a details fragment
 * and a rating fragment, both built from the book name passed in the intent. Chapters are loaded
 * into one shared Vitamio MediaPlayer: initPlayer(ListenBookCatelogBean) only prepares a chapter,
 * while initPlayerWithStart resets the player, shows a buffering dialog and starts playback once
 * preparation ends. The isMusicLoadSuccess flag is set by each prepared callback and gates the
 * play button and completion handling. While audio plays, message 123 on mHandler moves the seek
 * bar and elapsed time. Previous, next and end-of-track are handed to the current details
 * fragment, and onPause and onDestroy pause and release the player.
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
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuPingFenFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuReadListenBookInfoFragment;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.model.ListenBookCatelogBean;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

/**
 * Serves as the click listener for the back, play, previous and next views and tells them apart by
 * view id in onClick.
 */
public class ShuWuReadListenBookDetailActivity extends AppBaseActivity implements View.OnClickListener {


    private RelativeLayout layout_header;
    private RoundAngleImageView iv_m_cover;
    private SeekBar seek_bar;
    private TextView tv_m_title;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_pre;
    private TextView tv_next;
    private TextView tv_play;
    private MediaPlayer mediaPlayer;
    /**
     * Set from the player in each prepared callback and also used as the seek bar maximum, so seek
     * bar progress is counted in milliseconds.
     */
    private int mDuration;//总时长
    //音频视频地址
    private String mPath = "";
    private ShuWuReadListenBookInfoFragment shuWuDigitalInfoFragment;
    private ShuWuPingFenFragment shuWuPingFenFragment;
    /**
     * Becomes true only in an onPrepared callback and is cleared again by initPlayerWithStart, so
     * play and completion are ignored while a chapter is still buffering.
     */
    private boolean isMusicLoadSuccess = false;
    private LoadDialog loadDialog;
    private String keyword = "";
    private boolean isPlay = false;
    private String bookname;
    private ShuwuFragmentAdapter mAdapter;
    private RelativeLayout rl_player;

    /**
     * The book name travels under the "bookname" extra, which initView reads back; without it the
     * name is null.
     */
    public static void startActivity(Context context, String bookname) {
        Intent intent = new Intent(context, ShuWuReadListenBookDetailActivity.class);
        intent.putExtra("bookname", bookname);
        context.startActivity(intent);
    }

    /**
     * Adds a shared-element transition on shareImg under the name "shareimg", which the back
     * button reverses through finishAfterTransition.
     */
    public static void startActivity(Activity context, View shareImg, String bookname) {
        Intent intent = new Intent(context, ShuWuReadListenBookDetailActivity.class);
        Bundle translateBundle =
                ActivityOptionsCompat.makeSceneTransitionAnimation(context, shareImg, "shareimg").toBundle();
        intent.putExtra("bookname", bookname);
        context.startActivity(intent, translateBundle);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureaddetail);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("朗读");

        //状态栏相关设置
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.dark_read_color));
        // Keeps the screen awake for the whole life of the page; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        layout_header.setBackgroundColor(getResources().getColor(R.color.dark_read_color));

        iv_m_cover = (RoundAngleImageView) findViewById(R.id.iv_cover);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);

        //跑马灯效果
        tv_m_title = (TextView) findViewById(R.id.tv_m_title);
        tv_m_title.setSelected(true);

        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);

        tv_pre = (TextView) findViewById(R.id.tv_pre);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_play = (TextView) findViewById(R.id.tv_play);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player);
        loadDialog = new LoadDialog(this);
        loadDialog.setContent("请稍等，正在缓冲...");

        // The same name feeds the details fragment, the rating fragment's resType and keyword.
        bookname = getIntent().getStringExtra("bookname");
        keyword = bookname;

        // An empty path only creates the player with no data source, so that setListener has a
        // non-null player to attach its completion listener to.
        initPlayer("");

        //tablayout
        String titles[] = {"详情", "评分"};
        TabLayout mTablayout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        shuWuDigitalInfoFragment = new ShuWuReadListenBookInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookname",bookname);
        shuWuDigitalInfoFragment.setArguments(bundle);

        shuWuPingFenFragment = new ShuWuPingFenFragment();
        Bundle bundlePingfen = new Bundle();
        // The rating fragment gets a type code and the book name joined by a comma, for example
        // "5,Title" for a book named Title.
        bundlePingfen.putString("resType","5,"+bookname);
        shuWuPingFenFragment.setArguments(bundlePingfen);

        fragments.add(shuWuDigitalInfoFragment);
        fragments.add(shuWuPingFenFragment);
        mAdapter = new ShuwuFragmentAdapter(
                getSupportFragmentManager(), titles, fragments,mHandler);
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive when the user switches tabs, so the details fragment
        // keeps its state.
        mViewPager.setOffscreenPageLimit(2);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTablayout.setTabsFromPagerAdapter(mAdapter);

    }

    //刷新播放进度和当前时间，并继续发送下一次刷新
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {
                seek_bar.setProgress((int) mediaPlayer
                        .getCurrentPosition());
                tv_starttime.setText(formatDuring(mediaPlayer
                        .getCurrentPosition()));
                mHandler.sendEmptyMessage(123);
            }
        }
    };

    /**
     * Creates the player if needed; for a non-empty path it sets the data source and prepares in
     * the background, and the prepared callback records the duration, end label and seek bar range
     * without starting playback. A null or empty path only creates the player.
     */
    public void initPlayer(String mPath) {

        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
            }
            if (mPath != null) {
                if (!mPath.equals("")) {
                    mediaPlayer.setDataSource(mPath);
                    mediaPlayer.prepareAsync();
                    //当异步线程完成后自动回调处理音频文件到缓冲区
                    mediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    isMusicLoadSuccess = true;
                                    // The long duration is narrowed to int milliseconds; a 600,000
                                    // ms track shows "10:00" as its end time and gives the seek
                                    // bar a maximum of 600,000.
                                    mDuration = (int) mediaPlayer.getDuration();
                                    tv_endtime.setText(formatDuring(mDuration));
                                    seek_bar.setMax(mDuration);

                                }
                            });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cover value containing "http" is loaded as is; any other value is treated as a path and
     * prefixed with the fixed host before loading.
     */
    public void setCover(ListenBookBean listenBookBean) {
        if (listenBookBean.getCover().contains("http")) {
            MyImageLoader.getInstance().displayImage(listenBookBean.getCover(), iv_m_cover);
        } else {
            MyImageLoader.getInstance().displayImage("https://shuwu.example" + listenBookBean.getCover(), iv_m_cover);
        }
    }

    /**
     * Loads a chapter without playing it: it sets the title, shows the player bar only when the
     * chapter has an audio URL, builds mPath and then prepares the way initPlayer(String) does.
     */
    public void initPlayer(ListenBookCatelogBean listenBookCatelogBean) {
        try {
            tv_m_title.setText(listenBookCatelogBean.getTitle());
            if(listenBookCatelogBean.getAudioUrl().equals("")){
                rl_player.setVisibility(View.GONE);
            }else{
                rl_player.setVisibility(View.VISIBLE);
            }
            // An address containing "http" is kept but every "https" in it is replaced by "http";
            // anything else is taken as a relative path on the fixed host.
            if (listenBookCatelogBean.getAudioUrl().contains("http")) {
                this.mPath = listenBookCatelogBean.getAudioUrl();
                this.mPath = mPath.replace("https", "http");
            } else {
                this.mPath = "https://shuwu.example" + listenBookCatelogBean.getAudioUrl();
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
            }
            if (mPath != null) {
                if (!mPath.equals("")) {
                    mediaPlayer.setDataSource(mPath);
                    mediaPlayer.prepareAsync();
                    //当异步线程完成后自动回调处理音频文件到缓冲区
                    mediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    isMusicLoadSuccess = true;
                                    mDuration = (int) mediaPlayer.getDuration();
                                    tv_endtime.setText(formatDuring(mDuration));
                                    seek_bar.setMax(mDuration);

                                }
                            });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to a chapter and plays it. State is cleared first so that a click during buffering
     * is refused, the progress loop stops, and the button shows the start icon until the new track
     * is ready.
     */
    public void initPlayerWithStart(ListenBookCatelogBean listenBookCatelogBean) {
        try {
            tv_m_title.setText(listenBookCatelogBean.getTitle());
            if (listenBookCatelogBean.getAudioUrl().contains("http")) {
                this.mPath = listenBookCatelogBean.getAudioUrl();
                this.mPath = mPath.replace("https", "http");
            } else {
                this.mPath = "https://shuwu.example" + listenBookCatelogBean.getAudioUrl();
            }

            isMusicLoadSuccess = false;
            seek_bar.setProgress(0);
            mHandler.removeMessages(123);
            tv_play.setBackgroundResource(R.drawable.ic_start);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
            }
            if (mediaPlayer != null) {
                // stop followed by reset returns the player to its idle state, which MediaPlayer
                // requires before a new data source can be set on a player that already had one.
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            // The dialog covers buffering and is dismissed in the prepared callback or in the
            // catch block if setup throws.
            loadDialog.show();
            if (mPath != null) {
                if (!mPath.equals("")) {
                    mediaPlayer.setDataSource(mPath);
                    mediaPlayer.prepareAsync();
                    //当异步线程完成后自动回调处理音频文件到缓冲区
                    mediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    isMusicLoadSuccess = true;
                                    loadDialog.dismiss();
                                    mDuration = (int) mediaPlayer.getDuration();
                                    tv_endtime.setText(formatDuring(mDuration));
                                    seek_bar.setMax(mDuration);


                                    // The refresh loop is started just before playback, then the
                                    // pause icon is shown and the details fragment receives status
                                    // 2.
                                    mHandler.sendEmptyMessage(123);
                                    mediaPlayer.start();
                                    if (isFirstPlay) {
                                        isFirstPlay = false;
                                    }
                                    tv_play.setBackgroundResource(R.drawable.ic_pause);
                                    ((ShuWuReadListenBookInfoFragment) mAdapter
                                            .getCurrentFragment()).changeStatus(2);
                                }
                            });

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            loadDialog.dismiss();
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * mediaPlayer must already exist here; it is created by the initPlayer("") call in initView,
     * so initView has to run first.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_pre.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.e("播放完了");
                // A completion with zero duration is ignored; otherwise a prepared track moves on
                // to the next chapter through the details fragment, and an unprepared one only
                // shows a toast.
                if (mp.getDuration() != 0) {
                    if (isMusicLoadSuccess) {
                        changeNext();
                    } else {
                        ToastUtil.showMessage("音频未完成加载");
                    }
                }
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for both user drags and the handler's setProgress calls, so the elapsed
                // label follows either source.
                tv_starttime.setText(formatDuring(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the finger lifts; progress is already in milliseconds,
                // so it maps directly to a player position.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    public static String formatDuring(long mss) {
        // Hours lead only when there are any. For example, 3,725,000 ms is 1 hour, 2 minutes and
        // 5 seconds, shown as "1:02:05", and 125,000 ms is shown as "02:05".
        long hours = mss / (1000 * 60 * 60);
        // Minutes come from the remainder after whole hours and seconds from the remainder after
        // whole minutes; leftover milliseconds are dropped, so 59,999 ms shows "00:59".
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        String m_minute = "";
        String m_second = "";
        if (minutes < 10) {
            m_minute = "0" + minutes;
        } else {
            m_minute = minutes + "";
        }
        if (seconds < 10) {
            m_second = "0" + seconds;
        } else {
            m_second = seconds + "";
        }
        // Hours are never padded, so 36,000,000 ms shows "10:00:00".
        return (hours > 0 ? hours + ":" : "") + m_minute + ":" + m_second;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The refresh loop is removed before the player pauses so the handler does not keep polling
        // a paused player.
        mHandler.removeMessages(123);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // The start icon is set whether or not audio was playing; playback does not resume by
            // itself, and the user has to tap play again.
            tv_play.setBackgroundResource(R.drawable.ic_start);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Releasing and then nulling the player lets the later null checks skip it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAfterTransition();
                break;
            case R.id.tv_play:
                // Without a login the login page opens and playback stays unchanged.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                // When the track is prepared the button toggles: pausing sends status 0 to the
                // details fragment and stops the loop, while starting restarts the loop and sends
                // status 1.
                if (isMusicLoadSuccess) {
                    if (mediaPlayer.isPlaying()) {
                        tv_play.setBackgroundResource(R.drawable.ic_start);
                        ((ShuWuReadListenBookInfoFragment) mAdapter
                                .getCurrentFragment()).changeStatus(0);
                        mediaPlayer.pause();
                        mHandler.removeMessages(123);
                    } else {
                        mHandler.sendEmptyMessage(123);
                        mediaPlayer.start();
                        ((ShuWuReadListenBookInfoFragment)
                                mAdapter.getCurrentFragment()).changeStatus(1);
                        tv_play.setBackgroundResource(R.drawable.ic_pause);
                        if (isFirstPlay) {
                            isFirstPlay = false;
                            isPlay = true;
                        }

                    }
                } else {
                    // While the track is still preparing, the click only shows a loading toast and
                    // keeps the start icon.
                    ToastUtil.showMessage("正在加载...");
                    tv_play.setBackgroundResource(R.drawable.ic_start);
                    mHandler.removeMessages(123);
                }
                break;
            case R.id.tv_pre:
                // Choosing the chapter is left to the details fragment; isPlay is only marked
                // here.
                isPlay = true;
                changePre();
                break;
            case R.id.tv_next:
                isPlay = true;
                changeNext();
                break;

        }
    }

    /**
     * Starts true and is cleared by the first successful start, either from the play button or
     * from a prepared chapter in initPlayerWithStart.
     */
    private boolean isFirstPlay = true;

    /**
     * Asks the details fragment to step back a chapter; this requires it to be the current page.
     */
    private void changePre() {
        ((ShuWuReadListenBookInfoFragment) mAdapter.getCurrentFragment()).changePre();

    }

    /**
     * Used both by the next button and by track completion, so playback moves on through the
     * details fragment in either case.
     */
    private void changeNext() {
        ((ShuWuReadListenBookInfoFragment) mAdapter.getCurrentFragment()).changeNext();
    }
}
