/*
 * Plays one video passed in from a list and shows its title and description below the player.
 * startActivity puts the bean into the Intent under "sannongShiPinBean", and init reads it back
 * into mBean. initView fills the text views from the bean, and loadData gives the bean's URL to
 * the Vitamio VideoView and starts playback. Both initView and loadData dereference mBean, so they
 * depend on init having run first.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.SannongShiPinBean;

/**
 * 三农视频详情：列表传来的视频直接播放，下面显示标题和简介
 */
public class SanNongVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private VideoView mVideoView;
    private SannongShiPinBean mBean;

    public static void startActivity(Context context, SannongShiPinBean item) {
        Intent intent = new Intent(context, SanNongVideoDetailActivity.class);
        intent.putExtra("sannongShiPinBean", item);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // The key must match the one written in startActivity. A missing extra leaves mBean null,
        // and initView then fails on getTitle.
        mBean = (SannongShiPinBean) getIntent().getSerializableExtra("sannongShiPinBean");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sannongvideodetail);
        ((TextView) findViewById(R.id.tv_title)).setText("视频详情");
        ((TextView) findViewById(R.id.tv_name)).setText(mBean.getTitle());
        ((TextView) findViewById(R.id.tv_desctription)).setText(mBean.getContent());
        mVideoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mVideoView.setVideoPath(mBean.getVideoUrl());
        // The MediaController adds on-screen play, pause and seek controls. Focus is requested
        // before start so the view can receive key input.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground, and nothing here resumes it on
        // return.
        mVideoView.pause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
