/*
 * Shows one video detail record. loadData fetches it by the id from the launching intent, fills
 * the text views and keeps the playable address in videoPath. Playback starts only when the start
 * button is tapped, which gives videoPath to the Vitamio VideoView; its prepared callback hides
 * the spinner and seeks to any saved mPosition. mPosition is shared state: onPause stores the
 * current position, the full-screen player's result overwrites it, and the prepared callback
 * applies it and then resets it to 0. init must run before loadData, because it supplies videoid.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.JiangSuXxPTDetailBean;
import net.drarorel.digitalroom_jiangsu.protocol.JiangSuPlatformDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class JsXxPtVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * The full-screen player is started with this code, and onActivityResult accepts its returned
     * position only under this code.
     */
    private static final int VIDEO_PLAY_CODE = 3545;//播放视频的requestCode
    private TextView tv_title, tv_videotitle, tv_source, tv_video_title, tv_time, tv_desctription;
    /**
     * Hidden when the caller's title is 今日推荐 and shown for every other title.
     */
    private ImageView iv_code;//二维码

    //视频播放
    private FrameLayout ll_mediaview;//整个视频的播放区域

    private VideoView mVideoView;
    private Bitmap mBitmap;
    private ImageView mStartPlayImageView;
    private ImageView mFullScreenImageView;
    private ProgressBar mProgressBar;
    /**
     * Resume point for playback; 0 means no seek is made when the video is prepared.
     */
    private long mPosition;
    /**
     * Stays null until the detail response arrives, and the start button refuses to play while it
     * is null.
     */
    private String videoPath;

    private JiangSuPlatformDetailProtocol jiangSuPlatformDetailProtocol;
    private String videoid;
    private String title = "";

    /**
     * Both extras are required: initView reads title and init reads videoid.
     */
    public static void startActivity(Context context, String videoid, String title) {
        Intent intent = new Intent(context, JsXxPtVideoDetailActivity.class);
        intent.putExtra("videoid", videoid);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_jsxxpt_video_detail);

        title = getIntent().getStringExtra("title");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_videotitle = (TextView) findViewById(R.id.tv_videotitle);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_desctription = (TextView) findViewById(R.id.tv_desctription);
        iv_code = (ImageView) findViewById(R.id.iv_code);

        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);

        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);

        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // The caller's title decides only whether the code image shows.
        if (title.equals("今日推荐")) {
            iv_code.setVisibility(View.GONE);
        } else {
            iv_code.setVisibility(View.VISIBLE);
        }
        // The image is loaded from a fixed remote address whether or not the view is visible.
        MyImageLoader.getInstance().displayImage("https://boot-img.xuexi.cn/contribute_img/20200219151951/44583821031247346.jpg", iv_code);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            videoid = intent.getStringExtra("videoid");
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        mStartPlayImageView.setOnClickListener(this);

        mFullScreenImageView.setOnClickListener(this);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                mediaPlayer.setPlaybackSpeed(1.0f);

                // The background is removed so the video surface is no longer covered once frames
                // are ready.
                mVideoView.setBackgroundDrawable(null);
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);

                // Example: the player returns 42000, prepare fires, seekTo(42000) runs 500 ms
                // later, and mPosition drops to 0, so a later prepare starts without a seek.
                if (mPosition > 0) {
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
                // Rewinding on completion makes the next start replay from the beginning.
                mVideoView.seekTo(0);
            }
        });
    }

    @Override
    protected void loadData() {
        jiangSuPlatformDetailProtocol = new JiangSuPlatformDetailProtocol(JsXxPtVideoDetailActivity.this, new NetWorkCallBack<JiangSuXxPTDetailBean>() {
            @Override
            public void onResponse(final JiangSuXxPTDetailBean jiangSuXxPTDetailBean) {
                // The record title goes into three views; tv_time gets the release time and the
                // author on separate lines.
                tv_title.setText(jiangSuXxPTDetailBean.getTitle());
                tv_source.setText(jiangSuXxPTDetailBean.getResource());
                tv_videotitle.setText(jiangSuXxPTDetailBean.getTitle());
                tv_video_title.setText(jiangSuXxPTDetailBean.getTitle());
                tv_time.setText(jiangSuXxPTDetailBean.getReleaseTime() + "\n" + jiangSuXxPTDetailBean.getAuthor());
                tv_desctription.setText(jiangSuXxPTDetailBean.getIntroduction());
                // The content field is what the start button plays.
                videoPath = jiangSuXxPTDetailBean.getContent();
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only a failed request is told here; on a refusal the protocol shows the
                // server's message itself.
                if (e instanceof IOException) {
                    ToastUtil.showMessage("加载失败，请重试");
                }
            }
        });
        // When offline, nothing is fetched, videoPath stays null and the start button shows its
        // no-data toast.
        if (NetUtils.isNetworkConnected()) {
            jiangSuPlatformDetailProtocol.load(videoid);
        } else {
            ToastUtil.showMessage("网络未链接，请重试");
        }

    }

    //停止播放的时候界面调用的方法。 当前的位置放到mPosition中。
    @Override
    protected void onPause() {
        // The position is read before pausing, so the saved value still holds once playback
        // pauses.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before the activity tears down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    //界面开始或者返回这个界面时调用的方法。
    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes at the player's current point; a saved mPosition is applied only by the
        // prepared callback.
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_start:
                // Network is checked before the path, so an offline device gets the no-network
                // message even when no path has loaded.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                if (videoPath == null) {
                    ToastUtil.showMessage("未获取到对应数据");
                    return;
                }
                mStartPlayImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                // The spinner stays visible from here until the prepared callback hides it.
                mVideoView.setVideoPath(videoPath);
                mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));
                mVideoView.requestFocus();
                mVideoView.start();
                break;
            case R.id.iv_full_screen:
                // Passing the current position lets full screen continue from the same point; its
                // result comes back through onActivityResult.
                VideoPlayActivity.startActivity(this, videoPath, mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed return leaves mPosition as onPause stored it.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // The key must match what the player puts in its result; a missing extra gives 0,
                // which means no seek.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
