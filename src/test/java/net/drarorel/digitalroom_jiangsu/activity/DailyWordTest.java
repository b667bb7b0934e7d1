/*
 * Drives the daily-word screens against a local mock server. The list request's path is answered
 * with a canned JSON page, and the list screen is started from a bare host activity. Its row, then
 * the detail screen opened from that row, are checked for the fields the JSON carried; a second
 * case answers with an empty page and expects the no-data panel. setUp starts the server before
 * the host exists, and tearDown stops it after each case.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.path;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.replies;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily word: the proverb list and a proverb's detail. */
@RunWith(RobolectricTestRunner.class)
public class DailyWordTest {
    private MockWebServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // A plain Activity is enough as a launcher, since the screen under test is reached only
        // through DialyAWordActivity.startActivity and the screen it opens.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void listsTheProverbsAndOpensOneInDetail() throws Exception {
        // One proverb on one page. Its insertTime "2020-04-04T07:30:00" is shown cut to
        // "2020-04-04" on the row and as "2020-04-04 07:30:00" on the detail, so both formats come
        // from this one value.
        answer(server, replies(path(URLConstants.API_GETDAILYAWORDLIST), "{\"flag\":1,\"totalPage\":1,\"data\":[{\"content\":\"清明前后，种瓜点豆\","
                + "\"name\":\"王五\",\"unit\":\"农技站\",\"insertTime\":\"2020-04-04T07:30:00\",\"wellArea\":\"江苏\"}]}"));
        DialyAWordActivity.startActivity(host);
        Activity list = opened(host);
        assertEquals("谚语集锦", text(list, R.id.tv_title));
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_dailyaword)).getRefreshableView();
        // The adapter of the pull-to-refresh list holds one row more than the data, so a single
        // proverb gives a count of 2 and sits at position 1, which is why getView and
        // performItemClick use 1.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("清明前后，种瓜点豆", text(row, R.id.tv_dailytitle));
        assertEquals("适合地区：江苏", text(row, R.id.tv_dailylocation));
        assertEquals("王五 农技站 2020-04-04", text(row, R.id.tv_dailyname));

        // No row view is passed; the position alone picks the proverb that the detail screen then
        // shows.
        rows.performItemClick(null, 1, 0);
        Activity detail = opened(list);
        assertEquals("谚语详情", text(detail, R.id.tv_title));
        assertEquals("清明前后，种瓜点豆", text(detail, R.id.tv_content));
        assertEquals("农技站", text(detail, R.id.tv_dailyunit));
        assertEquals("2020-04-04 07:30:00", text(detail, R.id.tv_dailytime));
    }

    @Test
    public void anEmptyListShowsNoData() throws Exception {
        answer(server, replies(path(URLConstants.API_GETDAILYAWORDLIST), "{\"flag\":1,\"totalPage\":0,\"data\":[]}"));
        DialyAWordActivity.startActivity(host);
        final Activity list = opened(host);
        // The empty reply is handled asynchronously, so the no-data panel is polled until it is
        // visible before its text is read.
        TestSupport.waitFor(() -> list.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(list, R.id.tv_sign));
    }
}
