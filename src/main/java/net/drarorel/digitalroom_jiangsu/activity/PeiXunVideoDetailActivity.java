/*
 * Shows one training video's details from a serialized bean in the launching intent and plays its
 * stream inline once the start button is tapped. A background task loads the cover image into the
 * video view's background; mPrepared and mBitmap are shared with the prepared listener so the
 * cover is recycled by whichever of the two finishes second. mPosition carries a playback position
 * across pauses and the full-screen player: onPause and onActivityResult write it, and the
 * prepared listener seeks to it half a second later, then resets it to zero. onResume restarts
 * playback, and onDestroy stops it.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;

public class PeiXunVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request code that identifies the full-screen player's result in onActivityResult.
     */
    private static final int VIDEO_PLAY_CODE = 3545;
    private String videoId = "";
    private VideoView mVideoView;
    private ImageView mStartPlayImageView;
    private FrameLayout ll_mediaview;
    private ImageView mFullScreenImageView;
    /**
     * Cover bitmap owned by this activity until playback is prepared, then recycled and set to
     * null.
     */
    private Bitmap mBitmap;
    private long mPosition;
    /**
     * Becomes true once the player reports prepared; a cover that arrives after that is recycled
     * instead of shown.
     */
    private boolean mPrepared;
    private ProgressBar mProgressBar;

    public static void startActivity(Context context, PeiXunListBean peiXunListBean) {
        Intent starter = new Intent(context, PeiXunVideoDetailActivity.class);
        Bundle b=new Bundle();
        b.putSerializable("peiXunListBean", peiXunListBean);
        starter.putExtras(b);
        context.startActivity(starter);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_swyd_video_detail);
        // The bean must be present in the extras; every text and URL below reads from it.
        peiXunListBean = (PeiXunListBean) getIntent().getExtras().getSerializable("peiXunListBean");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        tv_video_place = (TextView) findViewById(R.id.tv_video_place);
        tv_video_detail = (TextView) findViewById(R.id.tv_video_detail);
        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        tv_title.setText("详情页");
        tv_video_title.setText(getString(R.string.video_title,peiXunListBean.get_title()));
        tv_video_name.setText(getString(R.string.video_name,peiXunListBean.get_author()));
        tv_video_place.setText(getString(R.string.video_lanmu,peiXunListBean.get_typename()));
        tv_video_detail.setText(getString(R.string.video_detail,peiXunListBean.get_videobrief()));

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // Image paths containing "http" are used as-is, and any other path is appended to
                // the portal host; for example, "/img/a.jpg" becomes host + "/img/a.jpg".
                if(peiXunListBean.get_imageurl().contains("http")){
                    return MyImageLoader.getInstance().loadImageSync(peiXunListBean.get_imageurl());
                }else{
                    return MyImageLoader.getInstance().loadImageSync("https://portal.example"+peiXunListBean.get_imageurl());
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The player already cleared the background, so a late cover is discarded.
                if (mPrepared) {
                    if (bitmap != null)
                        bitmap.recycle();
                    return;
                }
                mBitmap = bitmap;
                mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);
                mPrepared = true;
                mVideoView.setBackgroundDrawable(null);
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);
                // The saved position is applied after a 500 ms delay and then cleared, so one
                // saved value is used by only one prepare.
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
            public void onCompletion(MediaPlayer mp) {
                // At the end, playback rewinds to the start.
                mVideoView.seekTo(0);
            }
        });
    }

    @Override
    protected void loadData() {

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
        mVideoView.start();
    }

    PeiXunListBean peiXunListBean = null;
    private TextView tv_title;
    private TextView tv_video_title;
    private TextView tv_video_name;
    private TextView tv_video_place;
    private TextView tv_video_detail;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_full_screen:
                // Uses the same "~"-stripping and host-prefix rule as inline playback, and hands
                // over the current position so the full-screen player can continue from there.
                String _videourl1= peiXunListBean.get_videourl().replace("~", "");
                if (!_videourl1.contains("http")) {
                    _videourl1 = "https://portal.example" + _videourl1;
                }
                VideoPlayActivity.startActivity(this,_videourl1,mVideoView.getCurrentPosition(),VIDEO_PLAY_CODE);
                break;
            case R.id.iv_start:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PeiXunVideoDetailActivity.this);
                } else {
                    mStartPlayImageView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    //来源播放地址  // 文件名
                    String _videourl= peiXunListBean.get_videourl().replace("~", "");
                    if (!_videourl.contains("http")) {
                        _videourl = "https://portal.example" + _videourl;
                    }
                    // The text after the last slash is taken as the file name and percent-encoded
                    // in place; for example, "my clip.mp4" becomes "my%20clip.mp4" inside the
                    // final address.
                    String _fileName = _videourl.substring(_videourl.lastIndexOf("/") + 1, _videourl.length());
                    //编码
                    String _encodeFileName = Uri.encode(_fileName, "UTF-8");
                    //再替换
                    String playAdress = _videourl.replace(_fileName, _encodeFileName);
                    mVideoView.setVideoPath(playAdress);
                    // The controller is anchored to the media frame, so its controls appear over
                    // that frame.
                    MediaController mMediaController = new MediaController(this, true, ll_mediaview);
                    mVideoView.setMediaController(mMediaController);
                    mVideoView.requestFocus();
                    mVideoView.start();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, leaving the position saved in onPause.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // onActivityResult runs before onResume, so this overrides the value from onPause;
                // it is applied when the player next reports prepared.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
