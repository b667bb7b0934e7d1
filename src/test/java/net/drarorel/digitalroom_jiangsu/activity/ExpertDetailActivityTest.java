/*
 * Checks two expert detail screens. Each is started through its own static startActivity from a
 * plain activity to capture the intent it builds, then built with that intent. Profile fields come
 * from the expert object in the intent, and the consult counts come from one request answered by a
 * reply queued on the mock server. The first case shows the counts, and the second gets an empty
 * body, which gives a toast and leaves the counts at zero.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.function.Consumer;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.Expert;
import net.drarorel.digitalroom_jiangsu.model.ExpertHeBei;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 专家详情：资料来自启动它的 intent，咨询次数另行请求 */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest {
    /**
     * The three counts differ, so each label is proven to read its own field.
     */
    private static final String COUNTS = "{\"vedioCount\":3,\"phoneCount\":5,\"messageCount\":7}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 由一个普通页面按调用方的方式启动，取出它发出的 intent */
    static Intent started(Consumer<Activity> start) {
        // Robolectric records the launch instead of running it, so the intent built by the
        // screen's own startActivity can be fed to buildActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void newDetailShowsExpertAndConsultCounts() throws Exception {
        final Expert expert = new Gson().fromJson("{\"expertUserName\":\"zhang01\",\"expertName\":\"张农\",\"zhiCheng\":\"研究员\","
                + "\"unit\":\"省农科院\",\"studyDirection\":\"小麦育种\",\"introduction\":\"从事育种三十年\",\"imgUrl\":\"\"}", Expert.class);
        Intent intent = started(caller -> ExpertNewDetailActivity.startActivity(caller, expert, "省级专家"));
        // The reply is queued before the screen is built, because the screen requests its counts
        // as it opens.
        server.enqueue(new MockResponse().setBody(COUNTS));
        Activity activity = Robolectric.buildActivity(ExpertNewDetailActivity.class, intent).setup().get();

        // takeRequest waits until the count request has arrived, and only then are its path and
        // userName checked.
        RecordedRequest request = server.takeRequest();
        assertEquals("/stats.example/yptapi/api/AppModuleSta/GetExpertConsultSta", request.getRequestUrl().encodedPath());
        assertEquals("zhang01", request.getRequestUrl().queryParameter("userName"));
        assertEquals("张农", text(activity, R.id.tv_expername));
        assertEquals("省级专家", text(activity, R.id.tv_expertjibie));
        assertEquals("单位：省农科院", text(activity, R.id.tv_expertdanwei));
        // The study direction and introduction are shown joined by a newline.
        assertEquals("小麦育种\n从事育种三十年", text(activity, R.id.tv_expertzhuanchang));
        // The counts arrive asynchronously, so the SMS label is awaited first and the other two
        // are read once it has changed.
        TestSupport.waitFor(() -> text(activity, R.id.tv_smscount).equals("短信咨询：7次"));
        assertEquals("视频咨询：3次", text(activity, R.id.tv_vediocount));
        assertEquals("电话咨询：5次", text(activity, R.id.tv_telcount));
    }

    @Test
    public void heBeiDetailShowsLevelAndEmptyReplyToasts() throws Exception {
        final ExpertHeBei expert = new Gson().fromJson("{\"userName\":\"li02\",\"realName\":\"李林\",\"zhiCheng\":\"高级农艺师\","
                + "\"unit\":\"市农业局\",\"expertise\":\"果树栽培\",\"imageUrl\":\"\"}", ExpertHeBei.class);
        Intent intent = started(caller -> ExpertHeBEiDetailActivity.startActivity(caller, expert, "市"));
        server.enqueue(new MockResponse().setBody(""));
        Activity activity = Robolectric.buildActivity(ExpertHeBEiDetailActivity.class, intent).setup().get();

        assertEquals("li02", server.takeRequest().getRequestUrl().queryParameter("userName"));
        assertEquals("李林", text(activity, R.id.tv_expername));
        // The level "市" passed at start is shown as "市级专家".
        assertEquals("市级专家", text(activity, R.id.tv_expertjibie));
        assertEquals("果树栽培", text(activity, R.id.tv_expertzhuanchang));
        TestSupport.waitFor(() -> "未获取到信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未获取到信息", ShadowToast.getTextOfLatestToast());
        // After the empty reply, the counts stay at 0.
        assertEquals("视频咨询：0次", text(activity, R.id.tv_vediocount));
    }
}
