/*
 * Opens the banner detail screen through its static start helper from a bare host activity, with a
 * bean filled in the way a banner without a link provides it. The test checks the fields the
 * screen shows and the one report request it sends. The server answers that request with flag 1,
 * and the screen then sends a broadcast asking for post data to refresh. The server is started and
 * stopped inside the test, in a try/finally, so a failing assertion still stops it.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedData;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.TongzhiBean;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A home banner without a link: its detail page, built from the banner, and the view it reports. */
@RunWith(RobolectricTestRunner.class)
public class BannerDetailActivityTest {

    @Test
    public void showsTheBannerAndReportsTheViewWithItsTopInfo() throws Exception {
        MockWebServer server = TestSupport.startServer();
        try {
            // The reply is queued before the screen starts, so the report request it sends on
            // opening finds an answer.
            server.enqueue(new MockResponse().setBody("{\"flag\":1}"));
            // as the home tab builds it from a banner
            TongzhiBean bean = new TongzhiBean();
            bean.setId(9);
            bean.setTitle("农家书屋开放日");
            // The author field already holds a finished view-count label, which is shown as is.
            bean.setAuthorName("浏览量：15");
            bean.setUnit("省图书馆");
            // The time part is dropped on screen: 2020-05-05T08:30:00 is shown as 2020-05-05.
            bean.setInsertTime("2020-05-05T08:30:00");
            bean.setContent("<p>欢迎读者</p>");
            // An empty file path means there is no attachment, so the attachment row is expected
            // GONE.
            bean.setFilePath("");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            BannerDetailActivity.startActivity(host, "农家书屋开放日", bean);
            Activity detail = opened(host);

            // The title bar shows a fixed label, not the title passed to startActivity.
            assertEquals("动态详情", text(detail, R.id.tv_title));
            assertEquals("农家书屋开放日", text(detail, R.id.tv_tongzhititle));
            assertEquals("浏览量：15", text(detail, R.id.tv_tongzhiauthor));
            assertEquals("2020-05-05", text(detail, R.id.tv_tongzhidate));
            assertEquals(View.GONE, detail.findViewById(R.id.ll_fujian).getVisibility());
            // The content is loaded into the view as HTML data, not set as plain text.
            assertTrue(loadedData(detail.findViewById(R.id.tv_content)).contains("<p>欢迎读者</p>"));

            RecordedRequest request = server.takeRequest();
            assertEquals("/banner.example/yptapi/api/AppBanner/DetailInfo", request.getPath());
            // The numeric id 9 travels as the string "9", and topInfo is the title given to
            // startActivity.
            assertEquals("9", param(request, "id"));
            assertEquals("农家书屋开放日", param(request, "topInfo"));
            // The broadcast follows the asynchronous reply, so the test waits until one has been
            // recorded before reading it.
            TestSupport.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
            Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
            assertEquals("update_post_data_receiver", refresh.getAction());
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
