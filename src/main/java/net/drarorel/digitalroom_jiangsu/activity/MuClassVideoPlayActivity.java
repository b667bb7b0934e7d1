/*
 * Plays one micro-video full screen with Vitamio and periodically reports the watch position to
 * the server. The launching screen passes the path, a start position and a section id. onPrepared
 * starts a background MyThread that ticks once a second and, each cycle, posts message 3 to
 * mHandler, which sends the current position with flag "0" through the progress protocol.
 * Completion sends the full duration with flag "1". Lifecycle callbacks and the back button share
 * the isRunning flag to stop the ticker, and back returns the current position to the caller as a
 * result.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zhy.http.okhttp.callback.StringCallback;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.MuClassUpdateProgressProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;

/**
 * 微视频播放界面
 */
public class MuClassVideoPlayActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String MICRO_VIDEO_PATH_EXTRA = "micro_video_path_extra";
    /**
     * Public because the same key carries the start position in the launch intent and the final
     * position in the result intent that onBackPressed sets.
     */
    public static final String MICRO_VIDEO_POSITION_EXTRA = "micro_video_position_extra";


    private VideoView mVideoView;
    private String mVideoPath;
    /**
     * In milliseconds, the unit of getCurrentPosition and seekTo; a value above 0 means a seek is
     * pending for the next onPrepared.
     */
    private long mPosition;                     //记录播放时间
    private MuClassUpdateProgressProtocol muClassUpdateProgressProtocol;


    /**
     * Launches for a result so the caller gets the stopped position back under
     * MICRO_VIDEO_POSITION_EXTRA; threadi travels under the key "threadid" and init reads it into
     * seconds.
     */
    public static void startActivity(Activity context, String videoPath, long position,String sectionId,
                                     int threadi,int requestCode) {
        Intent intent = new Intent(context, MuClassVideoPlayActivity.class);
        intent.putExtra(MICRO_VIDEO_PATH_EXTRA, videoPath);
        intent.putExtra(MICRO_VIDEO_POSITION_EXTRA, position);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("threadid", threadi);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Vitamio.isInitialized(this);
        setContentView(R.layout.activity_video_play);

        mVideoView = (VideoView) findViewById(R.id.surface_view);
        // mVideoPath must already have been read from the intent by init, or the view is given a
        // null path.
        mVideoView.setVideoPath(mVideoPath);
        MediaController controller = new MediaController(this);
        mVideoView.setMediaController(controller);
        mVideoView.requestFocus();

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mVideoPath = intent.getStringExtra(MICRO_VIDEO_PATH_EXTRA);
            mPosition = intent.getLongExtra(MICRO_VIDEO_POSITION_EXTRA, 0);
            sectionId = intent.getStringExtra("sectionId");
            seconds = intent.getIntExtra("threadid", 0);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);                    //返回

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
                // Each prepare resets the tick count and installs a fresh ticker; assigning
                // mThread makes any earlier ticker leave its loop.
                seconds = 0;
                isRunning = true;
                mThread = new MyThread();
                mThread.start();
                if (mPosition > 0) {
                    // The seek waits 500 ms after prepare and then clears mPosition, so the same
                    // position is not sought again unless onPause stores a new one.
                    mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.seekTo(mPosition);
                            mPosition = 0;
                        }
                    }, 500);
                }
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinds and stops the ticker, then reports completion with flag "1" and the full
                // duration.
                mVideoView.seekTo(0);
                isRunning = false;
                // Converts milliseconds to seconds: a 125400 ms video gives 125.4, sent as the
                // string "125.4".
                double time = mediaPlayer.getDuration() * 1.0 / 1000;
                User user = UserDao.getInstance().getUser();
                muClassUpdateProgressProtocol.load(user.getUserName(), sectionId, time + "", "1");
            }
        });


    }

    /**
     * Shared between the UI thread and the ticker; volatile so a false written by onPause,
     * onBackPressed or completion is seen by the loop on its next check.
     */
    private volatile boolean isRunning = false;
    /**
     * The MyThread started by the latest prepare. Older threads leave their loop when it changes.
     */
    private volatile MyThread mThread;
    /**
     * Tick counter that onPrepared resets to 0, so the value init reads from the intent is
     * replaced there.
     */
    private volatile int seconds = 0;

    /**
     * 自定义线程
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            // A ticker keeps looping only while playback is marked active and it is still the
            // newest one.
            while (isRunning && mThread == this) {
                try {
                    Thread.sleep(1000);
                    // Rechecked after the sleep, so a ticker replaced during that second exits
                    // without reporting.
                    if (mThread != this) {
                        break;
                    }
                    // seconds climbs from 1 to 30 over 30 ticks, and the report fires on the 31st
                    // tick. So reports come about every 31 s of play.
                    if (seconds == 30) {
                        LogUtil.e("MyThread 30s了");
                        mHandler.sendEmptyMessage(3);
                        seconds = 0;
                    } else {
                        seconds++;
                        LogUtil.e("MyThread " + seconds + "s了");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can read mVideoView; it treats every message as a progress report.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            User user = UserDao.getInstance().getUser();
            // Reports the live position in seconds with flag "0", e.g. 61500 ms becomes "61.5".
            double time = mVideoView.getCurrentPosition() * 1.0 / 1000;
            muClassUpdateProgressProtocol.load(user.getUserName(), sectionId, time + "", "0");

        }
    };

    private String sectionId ="";

    @Override
    protected void loadData() {
        // The protocol's responses are ignored; reports are sent and not checked.
        muClassUpdateProgressProtocol = new MuClassUpdateProgressProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    @Override
    protected void onPause() {
        // Read before pausing. The seek in onPrepared uses this value if the video is prepared
        // again.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        // Stops the ticker loop; onResume sets the flag back to true.
        isRunning = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
        isRunning = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
            // Captures the position before leaving and returns it with RESULT_OK, then stops the
            // ticker.
            mPosition = mVideoView.getCurrentPosition();
            Intent intent = new Intent();
            intent.putExtra(MICRO_VIDEO_POSITION_EXTRA, mPosition);
            setResult(RESULT_OK, intent);
            isRunning = false;
            super.onBackPressed();
    }
}
