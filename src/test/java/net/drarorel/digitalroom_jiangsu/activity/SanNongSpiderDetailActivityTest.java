/*
 * Opens the crawled-article screen, and its newspaper subclass, with an id extra and one queued
 * reply. Each test then checks the request path and what lands in the title, source and web
 * content views. open() waits until either a toast appears or the WebView has received
 * loadDataWithBaseURL, because success and refusal end in different ones of these.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;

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

/** A crawled article and a newspaper article: opened by id, the detail the server sends is shown. */
@RunWith(RobolectricTestRunner.class)
public class SanNongSpiderDetailActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private SanNongSpiderDetailActivity open(Class<? extends SanNongSpiderDetailActivity> type, String reply) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // The id extra is sent to the server as the id query parameter.
        intent.putExtra("id", "1op4qo8c");
        final SanNongSpiderDetailActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        final WebView content = (WebView) activity.findViewById(R.id.tv_content);
        // Waiting on either outcome lets one helper serve both the success tests and the refusal
        // test.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(content).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    @Test
    public void showsTheArticleTheServerSends() throws Exception {
        SanNongSpiderDetailActivity activity = open(SanNongSpiderDetailActivity.class,
                "{\"flag\":1,\"data\":{\"id\":\"1op4qo8c\",\"title\":\"春耕备耕\",\"author\":\"张三\",\"resource\":\"来源：农事直播间\",\"releaseTime\":\"2015-06-26 07:45:35\",\"content\":\"<p>正文</p>\"}}");

        RecordedRequest request = server.takeRequest();
        // encodedPath leaves out the query string, so the id is checked on its own below.
        assertEquals("/answer-platform.example/znapp/api/NYAnswerAPI/GetSpiderDetail", request.getRequestUrl().encodedPath());
        assertEquals("1op4qo8c", request.getRequestUrl().queryParameter("id"));
        assertEquals("春耕备耕", ((TextView) activity.findViewById(R.id.tv_tongzhititle)).getText().toString());
        // The source text is shown exactly as sent, label prefix included.
        assertEquals("来源：农事直播间", ((TextView) activity.findViewById(R.id.tv_tongzhiunit)).getText().toString());
        // The HTML content goes into the WebView, not into a TextView. contains is used, so
        // surrounding markup may be added around it.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data.contains("<p>正文</p>"));
    }

    @Test
    public void newspaperArticleComesFromTheNewspaperServer() throws Exception {
        SanNongSpiderDetailActivity activity = open(DigitalBZSpiderDetailActivity.class,
                "{\"flag\":1,\"data\":{\"title\":\"头版\",\"content\":\"<p>报道</p>\"}}");

        // The newspaper screen calls a different host and path, while the title is filled in the
        // same way.
        assertEquals("/library.example/api/CommonRes/GetBaoZhiDetail", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals("头版", ((TextView) activity.findViewById(R.id.tv_tongzhititle)).getText().toString());
    }

    @Test
    public void aRefusalShowsItsReasonAndNoArticle() throws Exception {
        // A flag of 0 carries its message in reason, and that message is the toast text.
        SanNongSpiderDetailActivity activity = open(SanNongSpiderDetailActivity.class, "{\"flag\":0,\"reason\":\"资讯不存在\"}");

        assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
        // On refusal, neither the title nor the web content is written.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_tongzhititle)).getText().toString());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL());
    }
}
