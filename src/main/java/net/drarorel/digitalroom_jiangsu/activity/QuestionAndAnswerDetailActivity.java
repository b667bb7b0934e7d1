/*
 * Shows one question-and-answer entry that is passed in whole as a serialized bean, so no network
 * request is made. The text fields are always set. The image or video is shown only when the bean
 * has a path for it.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.huangfei.library.utils.StringUtils;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.QABean;

/**
 * 智能问答详情：标题、来源与阅读量，有图片时显示图片，有视频时就地播放
 */
public class QuestionAndAnswerDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Key shared by startActivity and init, so the bean put in is the one read back.
     */
    private static final String QA_EXTRA = "qa_extra";
    // 图片、视频路径是相对地址，与 MicroClassAdapter 用同一资源主机
    private static final String RESOURCE_HOST = "https://resource.example";
    private QABean mQABean;

    public static void startActivity(Context context, QABean qaBean) {
        Intent intent = new Intent(context, QuestionAndAnswerDetailActivity.class);
        intent.putExtra(QA_EXTRA, qaBean);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        mQABean = (QABean) getIntent().getSerializableExtra(QA_EXTRA);
    }

    @Override
    protected void initView() {
        // The read-count line set below is built as province, " | ", author, a line break, then
        // the browse count in brackets; e.g. "A | B" above the count 12.
        setContentView(R.layout.activity_question_and_answer_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("问答详情");
        ((TextView) findViewById(R.id.tv_question)).setText(mQABean.getTitle());
        ((TextView) findViewById(R.id.tv_browse)).setText(mQABean.getProvince() + " | " + mQABean.getAuthor() + "\n阅读量（" + mQABean.getBrowse() + "）");
        // An empty or missing path leaves the photo view as the layout defines it; only a
        // non-empty path makes it visible.
        if (!StringUtils.isEmpty(mQABean.getImagePath())) {
            ImageView photoImageView = (ImageView) findViewById(R.id.iv_photo);
            photoImageView.setVisibility(View.VISIBLE);
            // The stored path is relative and is simply appended to the host.
            MyImageLoader.getInstance().displayImage(RESOURCE_HOST + mQABean.getImagePath(), photoImageView);
        }
        if (!StringUtils.isEmpty(mQABean.getVideoPath())) {
            VideoView videoView = (VideoView) findViewById(R.id.vv_video);
            videoView.setVisibility(View.VISIBLE);
            videoView.setMediaController(new MediaController(this));
            // Only the source is set, and start is never called here, so playback is begun through
            // the media controller.
            videoView.setVideoPath(RESOURCE_HOST + mQABean.getVideoPath());
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
