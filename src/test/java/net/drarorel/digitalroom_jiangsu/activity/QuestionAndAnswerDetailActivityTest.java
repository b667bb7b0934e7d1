/*
 * Drives the question-and-answer detail screen with one answer parsed from JSON and checks what it
 * shows: the title, a combined place, author and read-count line, no photo view when the image
 * path is empty, and a visible video player loaded from the video path.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.QABean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 问答详情：显示条目内容，有视频时就地播放，没有图片时不占位 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAndAnswerDetailActivityTest {

    @Test
    public void showsTheAnswerAndPlaysItsVideo() {
        final QABean bean = new Gson().fromJson("{\"title\":\"水稻何时施穗肥\",\"author\":\"王站长\",\"province\":\"江苏\","
                + "\"browse\":\"30\",\"imagePath\":\"\",\"videoPath\":\"/video/rice.mp4\"}", QABean.class);
        // ExpertDetailActivityTest.started is handed a lambda that calls the screen's own
        // startActivity, and its result is the intent Robolectric builds the activity from, so the
        // bean arrives through the screen's real start method.
        Activity activity = Robolectric.buildActivity(QuestionAndAnswerDetailActivity.class,
                ExpertDetailActivityTest.started(caller -> QuestionAndAnswerDetailActivity.startActivity(caller, bean))).setup().get();

        assertEquals("水稻何时施穗肥", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        // The line is built as province, a bar, the author, a newline, then the read count in
        // full-width parentheses: 江苏 | 王站长 then 阅读量（30）.
        assertEquals("江苏 | 王站长\n阅读量（30）", ((TextView) activity.findViewById(R.id.tv_browse)).getText().toString());
        // The empty imagePath leaves the photo view GONE rather than taking space.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_photo).getVisibility());
        VideoView video = (VideoView) activity.findViewById(R.id.vv_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The relative videoPath /video/rice.mp4 is prefixed with a base address before it reaches
        // the VideoView.
        assertEquals("https://resource.example/video/rice.mp4", shadowOf(video).getVideoPath());
    }
}
