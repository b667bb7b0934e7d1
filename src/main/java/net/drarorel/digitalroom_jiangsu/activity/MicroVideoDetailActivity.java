/*
 * Shows one micro-lesson video. The item arrives as a serializable intent extra and fills the
 * title, uploader, count, place and description views, while a thumbnail loaded on a background
 * task sits behind the Vitamio VideoView until playback is prepared. Tapping the start icon sets
 * the video URL and starts playback; the prepared listener then clears the thumbnail, hides the
 * spinner and seeks to any position saved in mPosition. mPosition is filled by onPause and by the
 * full-screen player's result. A praise tap goes through a protocol whose success callback bumps
 * the local count and broadcasts an update.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.MicroVideo;
import net.drarorel.digitalroom_jiangsu.protocol.MicroVideoPraiseProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBrowseCountProtocol;

import okhttp3.Call;

public class MicroVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Key shared by startActivity and init; both must use the same key or mVideo stays null.
     */
    private static final String MICRO_VIDEO_EXTRA = "micro_video_extra";

    /**
     * Tags the full-screen launch so onActivityResult can pick out its result; any other request
     * code is passed to super.
     */
    private static final int VIDEO_PLAY_CODE = 3545;

    private VideoView mVideoView;

    private ImageView mStartPlayImageView;

    private ImageView mFullScreenImageView;

    private ProgressBar mProgressBar;

    private MicroVideo mVideo;

    private TextView mVideoPraiseCountTextView;

    private MicroVideoPraiseProtocol mMicroVideoPraiseProtocol;

    /**
     * Thumbnail owned by this activity; it is recycled in onPrepared once the video itself is
     * showing.
     */
    private Bitmap mBitmap;

    /**
     * Position to restore when the player prepares; zero means no seek, because onPrepared only
     * seeks when it is above zero and then resets it to 0.
     */
    private long mPosition;

    /**
     * Set in onPrepared and never cleared; the thumbnail task checks it so a bitmap that arrives
     * after playback has started is not shown.
     */
    private boolean mPrepared;

    private TextView tv_videotitle;

    private FrameLayout ll_mediaview;

    /**
     * The MicroVideo is put in as a Serializable extra because init reads it back with
     * getSerializableExtra.
     */
    public static void startActivity(Context context, MicroVideo mv) {
        Intent intent = new Intent(context, MicroVideoDetailActivity.class);
        intent.putExtra(MICRO_VIDEO_EXTRA, mv);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // 初始化Vitamio
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_micro_video_detail);

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText("微课详情");

        tv_videotitle = (TextView) findViewById(R.id.tv_videotitle);
        // mVideo is used here without a null check, so init must already have stored it.
        tv_videotitle.setText(mVideo.getVedioTitle());

        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        TextView videoTitleTextView = (TextView) findViewById(R.id.tv_video_title);
        TextView videoNameTextView = (TextView) findViewById(R.id.tv_video_name);
        TextView videoPlayCountTextView = (TextView) findViewById(R.id.tv_play_count);
        mVideoPraiseCountTextView = (TextView) findViewById(R.id.tv_praise_count);
        TextView videoPlaceTextView = (TextView) findViewById(R.id.tv_video_place);
        TextView videoDetailTextView = (TextView) findViewById(R.id.tv_video_detail);

        videoTitleTextView.setText(getString(R.string.video_title, mVideo.getVedioTitle()));
        videoNameTextView.setText(getString(R.string.video_name, mVideo.getVedioUserName()));
        // The number is joined to an empty string so the format argument is passed as text.
        videoPlayCountTextView.setText(getString(R.string.count, "" + mVideo.getVedioBrowseCount()));
        mVideoPraiseCountTextView.setText(getString(R.string.count, "" + mVideo.getVedioDianZan()));
        videoPlaceTextView.setText(getString(R.string.video_place, mVideo.getVedioZone()));
        // A description that is null or the literal text "null" shows a single space, so the label
        // never reads "null".
        if (mVideo.getVedioDescript() != null && !mVideo.getVedioDescript().equals("null"))
            videoDetailTextView.setText(getString(R.string.video_detail, mVideo.getVedioDescript()));
        else
            videoDetailTextView.setText(getString(R.string.video_detail, " "));

        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs off the main thread because loadImageSync blocks until the image is fetched
                // from the host plus the item's image path.
                return MyImageLoader.getInstance().loadImageSync("https://video.example" + MicroVideoDetailActivity.this.mVideo.getImagePath());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // If the video prepared first, its background is already cleared; showing the
                // bitmap now would cover the playing video, so it is freed instead.
                if (mPrepared) {
                    if (bitmap != null)
                        bitmap.recycle();
                    return;
                }
                // Kept in the field so onPrepared can recycle it later.
                MicroVideoDetailActivity.this.mBitmap = bitmap;
                mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
            }
        }.execute();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (null != intent) {
            mVideo = (MicroVideo) intent.getSerializableExtra(MICRO_VIDEO_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_praise).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //设置播放速度
                mediaPlayer.setPlaybackSpeed(1.0f);
                mPrepared = true;
                // The background is removed before the bitmap is recycled, so the view never draws
                // a recycled bitmap.
                MicroVideoDetailActivity.this.mVideoView.setBackgroundDrawable(null);
                if (mBitmap != null) {
                    MicroVideoDetailActivity.this.mBitmap.recycle();
                    MicroVideoDetailActivity.this.mBitmap = null;
                }
                MicroVideoDetailActivity.this.mProgressBar.setVisibility(View.GONE);
                // The full-screen button is made visible only here, after the player has prepared.
                MicroVideoDetailActivity.this.mFullScreenImageView.setVisibility(View.VISIBLE);

                // For example, with 42000 saved from the full-screen player, the seek runs 500 ms
                // after preparing and mPosition drops to 0, so a later prepare does not jump back.
                if (mPosition > 0) {
                    // 延迟500毫秒后再定位到上次的播放位置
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

        //监听播放完成
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //播放完成，让视频定位到0
                MicroVideoDetailActivity.this.mVideoView.seekTo(0);
            }
        });
    }

    @Override
    protected void loadData() {

        // The browse count is bumped each time data loads, not when playback starts; the play
        // count shown on screen stays the value from the extra.
        new UpdateBrowseCountProtocol("https://video.example/wspapi/api/UpdateBrowse/UpdateBrowseWsp").load(mVideo.getVedioId());

        // onClick's praise case uses this field, so it relies on the protocol being created here.
        mMicroVideoPraiseProtocol = new MicroVideoPraiseProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // Only a non-empty error message is shown; other failures pass silently.
                if (!StringUtils.isEmpty(e.getMessage()))
                    UIUtils.showToastSafe(e.getMessage(), MicroVideoDetailActivity.this);
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.praise_success, MicroVideoDetailActivity.this);
                // The praise count is incremented locally rather than re-fetched, then the
                // broadcast lets receivers of that action refresh.
                MicroVideoDetailActivity.this.mVideo.setVedioDianZan(MicroVideoDetailActivity.this.mVideo.getVedioDianZan() + 1);
                MicroVideoDetailActivity.this.mVideoPraiseCountTextView.setText(MicroVideoDetailActivity.this
                        .getString(R.string.count, "" + MicroVideoDetailActivity.this.mVideo.getVedioDianZan()));
                sendBroadcast(new Intent("update_micro_video_data_receiver"));
            }
        });

        // Sent right after the browse-count request is issued, without waiting for that request to
        // finish.
        sendBroadcast(new Intent("update_micro_video_data_receiver"));
    }

    @Override
    protected void onPause() {
        // The position is read before pausing, so that playback can resume from here.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player when the activity goes away.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one.
        mVideoView.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_full_screen:
                // Passes the current position so the full-screen player continues from where
                // inline playback stands; the final position comes back through onActivityResult.
                VideoPlayActivity.startActivity(this, "https://video.example" + mVideo.getVedioPath(),
                        mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);
                break;
            case R.id.iv_praise:
                mMicroVideoPraiseProtocol.load(mVideo.getVedioId());
                break;
            case R.id.iv_start:
                // Checked before any view changes, so the start icon stays visible when offline.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                mStartPlayImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                // The path, controller and focus are set before start; the controller is anchored
                // to the media frame layout.
                mVideoView.setVideoPath("https://video.example" + mVideo.getVedioPath());
                mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));//提供媒体控制器
                mVideoView.requestFocus();//获取焦点
                mVideoView.start();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the position onPause stored.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // Overwrites the position onPause saved with the full-screen player's position; a
                // missing extra gives 0, meaning no seek.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
