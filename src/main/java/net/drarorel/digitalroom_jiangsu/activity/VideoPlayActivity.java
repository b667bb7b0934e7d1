/*
 * Plays a video full screen in a Vitamio VideoView and returns the last playback position to the
 * caller. startActivity launches it for a result, with a path and a start position. init reads
 * both extras, initView builds the player from the path, and setListener seeks to the saved
 * position once the media is prepared. init must run before initView, which reads mVideoPath, and
 * initView before setListener, which uses mVideoView. mPosition is shared across these callbacks:
 * it is saved on pause and on back, consumed after preparation, and returned in the result.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;

/**
 * 视频播放
 */
public class VideoPlayActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String MICRO_VIDEO_PATH_EXTRA = "micro_video_path_extra";
    /**
     * Public so that the caller can read the returned position from the result Intent with the
     * same key.
     */
    public static final String MICRO_VIDEO_POSITION_EXTRA = "micro_video_position_extra";

    private String mVideoPath;
    /**
     * Position to resume from, as reported by getCurrentPosition. A value of 0 means start from
     * the beginning. It is reset to 0 after the seek, so a later preparation does not seek again.
     */
    private long mPosition;
    private VideoView mVideoView;

    public static void startActivity(Activity activity, String microVideoPath, long previewPosition, int requestCode) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(MICRO_VIDEO_PATH_EXTRA, microVideoPath);
        intent.putExtra(MICRO_VIDEO_POSITION_EXTRA, previewPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        //去除程序标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Title removal and full screen are requested before setContentView, because Android
        // rejects window features requested after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Vitamio.isInitialized(this);
        setContentView(R.layout.activity_video_play);
        mVideoView = findViewById(R.id.surface_view);

        // Takes the file name after the last slash, e.g. "/media/clip a.mp4" gives "clip a.mp4";
        // with no slash, lastIndexOf returns -1 and the whole path is taken.
        String tempStr = mVideoPath.substring(mVideoPath.lastIndexOf("/") + 1, mVideoPath.length());

        // Only the name is URI-encoded (a space becomes %20), so the path's slashes stay as they
        // are; String.replace swaps every occurrence of the name anywhere in the path.
        String videoPath = mVideoPath.replace(tempStr, Uri.encode(tempStr, "UTF-8"));

        mVideoView.setVideoPath(videoPath);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.requestFocus();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mVideoPath = intent.getStringExtra(MICRO_VIDEO_PATH_EXTRA);
            // A missing position extra defaults to 0, meaning playback starts from the beginning.
            mPosition = intent.getLongExtra(MICRO_VIDEO_POSITION_EXTRA, 0);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);

                if (mPosition > 0) {
                    // The seek is posted to run 500 ms after preparation, and clearing mPosition
                    // afterwards makes it happen only once.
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
    }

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
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start runs on every resume, including the first one after initView set the path; any
        // seek to a saved position comes from the prepared listener.
        mVideoView.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Captures the position again so the result holds where playback actually stopped.
        mPosition = mVideoView.getCurrentPosition();
        Intent intent = new Intent();
        intent.putExtra(MICRO_VIDEO_POSITION_EXTRA, mPosition);
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing does not reach the caller.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
