/*
 * Drives the keyword and voice search screen under Robolectric, against a MockWebServer that each
 * test starts fresh and stops afterwards. A search sends one GET with the keyword and page number,
 * and the reply's rows fill the pull-to-refresh list. Clicking a row starts the detail screen with
 * the chosen item as a serializable extra. An empty keyword is refused before any request is made,
 * an empty reply shows the no-data view, and a voice attempt that hears nothing restores the
 * record button without sending a query.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.QABean;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 智能问答检索：关键字或语音查询，结果进入问答详情 */
@RunWith(RobolectricTestRunner.class)
public class BaiduRecognizeActivityTest {
    /**
     * A new server for each test, so request counts and queued replies never carry over between
     * tests.
     */
    private MockWebServer server;
    private BaiduRecognizeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        activity = Robolectric.buildActivity(BaiduRecognizeActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * The adapter of the inner ListView counts one leading header row before the data, so one
     * answer gives a count of 2 and that answer sits at position 1.
     */
    private ListView list() {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
    }

    @Test
    public void searchShowsAnswersAndOpensOne() throws Exception {
        // One row with a videoPath and totalPage 1, so the row should show the video marker.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"totalPage\":1,\"rows\":["
                + "{\"title\":\"小麦锈病怎么防治\",\"author\":\"李专家\",\"province\":\"江苏\",\"browse\":\"12\",\"videoPath\":\"/v/1.mp4\"}]}"));
        ((EditText) activity.findViewById(R.id.et_search)).setText("小麦");
        activity.findViewById(R.id.iv_search).performClick();

        // takeRequest blocks until the search arrives, so the checks below read what the activity
        // actually sent.
        RecordedRequest request = server.takeRequest();
        assertEquals("/answers.example/channel/getAnswer", request.getRequestUrl().encodedPath());
        assertEquals("小麦", request.getRequestUrl().queryParameter("searchCont"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageNo"));
        // The reply is handled off the test thread, so the test waits for the header plus the one
        // answer to reach the adapter.
        TestSupport.waitFor(() -> list().getAdapter().getCount() == 2);

        View row = list().getAdapter().getView(1, null, list());
        assertEquals("小麦锈病怎么防治", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Province and author are joined by " | ", and the read count goes on a second line.
        assertEquals("江苏 | 李专家\n阅读量（12）", ((TextView) row.findViewById(R.id.tv_browse)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_vedio).getVisibility());

        // Position 1 is the answer row, not the header.
        list().performItemClick(row, 1, 1);
        // getNextStartedActivity returns the intent that was started without launching the screen,
        // so its extras can be read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionAndAnswerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小麦锈病怎么防治", ((QABean) next.getSerializableExtra("qa_extra")).getTitle());
    }

    @Test
    public void emptyKeywordSendsNothingAndEmptyReplyShowsNoData() throws Exception {
        // The search field is still empty here, so the click can only show the prompt toast.
        activity.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入要查询的关键字", ShadowToast.getTextOfLatestToast());
        // Zero requests proves the keyword check runs before any network call.
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("{\"success\":true,\"totalPage\":0,\"rows\":[]}"));
        ((EditText) activity.findViewById(R.id.et_search)).setText("无此问题");
        activity.findViewById(R.id.iv_search).performClick();
        server.takeRequest();
        // The expected text comes from resources, so the test follows the app's no_data string.
        TestSupport.waitFor(() -> activity.getString(R.string.no_data).equals(
                ((TextView) list().getEmptyView().findViewById(R.id.tv_sign)).getText().toString()));
        assertEquals(View.VISIBLE, list().getEmptyView().findViewById(R.id.ll_data).getVisibility());
        // With no rows the adapter still counts its header.
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void voiceWithoutSpeechAsksToRetry() throws Exception {
        // Record permission is granted up front so the click can start listening in the test
        // environment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Button record = (Button) activity.findViewById(R.id.btn_rec);
        record.performClick();
        assertEquals("正在聆听...", record.getText().toString());
        // The button is disabled while listening, which blocks a second start.
        assertFalse(record.isEnabled());

        // Nothing is spoken, so recognition ends by itself, and the wait lasts until the button is
        // enabled again.
        TestSupport.waitFor(record::isEnabled);
        assertTrue(record.isEnabled());
        assertEquals("点我说话", record.getText().toString());
        assertEquals("没听到任何声音，请重试", ShadowToast.getTextOfLatestToast());
        // Nothing was recognised, so no search is sent.
        assertEquals(0, server.getRequestCount());
    }
}
