/*
 * Tests the headline screens against a local mock server whose replies `ScreenSupport.answer` sets
 * from path and body pairs. One test opens the tabbed headline activity from a bare launcher,
 * reads the first tab's list and follows a row to its detail. The others host the home headline
 * fragments and the category fragment, checking rows, the refusal warning, category reloads, and
 * the browse update sent when a detail opens. `requests` drains everything the server has recorded
 * so far, so a later `takeRequest` gets only what came after.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedData;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.replies;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.NyttMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ToutiaoDetailActivity;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Agricultural headlines: the tabbed list and its detail, the home headline lists and their detail. */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {
    /**
     * Paths as the server sees them; `param` reads a named value from a recorded request.
     */
    private static final String NYTT_LIST = "/service-c.example/DataCenter/CommonHandler.ashx";
    private static final String NYTT_DETAIL = "/farm-news.example/DataCenter/CommonHandler.ashx";
    private static final String TOUTIAO = "/platform.example/yptapi/api/NewsTopInfo/GetNewsTopInfo";
    private static final String TOUTIAO_MORE = "/nongye.portal.example/DataCenter/CommonHandler.ashx";
    private static final String BROWSE = "/ypt.portal.example/yptapi/api/NewsTopInfo/UpdateBrowse";
    /**
     * One item shared by the home lists and the category list; its fields feed the detail and row
     * assertions.
     */
    private static final String TOUTIAO_ITEM = "{\"id\":3,\"newsTopTitle\":\"玉米追肥\",\"newsTopContent\":\"<p>追肥要点</p>\","
            + "\"newsTopResource\":\"农技站\",\"newsTopBrowse\":8,\"InsertTime\":\"2020-06-01T09:00:00\",\"className\":\"政策规划\"}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private List<RecordedRequest> requests() throws Exception {
        List<RecordedRequest> list = new ArrayList<>();
        // Stops at the server's request count, so it never blocks waiting for a request that was
        // not sent.
        while (server.getRequestCount() > list.size()) {
            list.add(server.takeRequest());
        }
        return list;
    }

    @Test
    public void headlineTabsListTheirKindAndOpenTheDetail() throws Exception {
        answer(server, replies(NYTT_LIST, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"id\":\"n1\",\"title\":\"小麦病害防治\",\"dateTime\":\"2020-05-01\",\"browseCount\":9}]}",
                NYTT_DETAIL, "{\"Title\":\"小麦病害防治\",\"Content\":\"<p>及早喷药</p>\",\"Resource\":\"农网\",\"BrowseCount\":9,\"insertTimeStr\":\"2020-05-01\"}"));
        // A bare activity serves only as the launcher; `opened` returns the activity it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NyttMoreActivity.startActivity(host);
        Activity more = opened(host);
        assertEquals("农业头条", text(more, R.id.tv_title));
        assertEquals(8, ((TabLayout) more.findViewById(R.id.toutiao_more_tab_layout)).getTabCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) more.findViewById(R.id.toutiao_more_viewpager)).getAdapter();
        // The first tab's fragment comes from the pager adapter, and its list sits inside a
        // pull-to-refresh wrapper.
        final ListView list = ((PullToRefreshListView) pages.getItem(0).getView().findViewById(R.id.lv_toutiao)).getRefreshableView();
        // Two positions mean one reply row plus the adapter's leading position.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        boolean headlineKind = false;
        // The tabs may send several list requests, so the test only needs one with the first tab's
        // kind code and the headline action.
        for (RecordedRequest request : requests()) {
            headlineKind |= "101001".equals(param(request, "kindCode")) && "apptopnews".equals(param(request, "action"));
        }
        assertTrue(headlineKind);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("发布时间：2020-05-01", text(row, R.id.toutiao_jianjie));
        assertEquals("9浏览", text(row, R.id.toutiao_browsecount));

        // Position 1 is the reply's single row.
        list.performItemClick(null, 1, 0);
        final Activity detail = opened(more);
        assertEquals("头条新闻", text(detail, R.id.tv_title));
        TestSupport.waitFor(() -> loadedData(detail.findViewById(R.id.wb_content)) != null);
        assertEquals("小麦病害防治", text(detail, R.id.tv_nytttitle));
        // The detail line is built from `Resource`, `BrowseCount` and `insertTimeStr` in that
        // order.
        assertEquals("来源：农网  浏览：9  时间：2020-05-01", text(detail, R.id.tv_nyttother));
        assertTrue(loadedData(detail.findViewById(R.id.wb_content)).contains("及早喷药"));
        // `requests()` already drained the list requests, so this is the detail request.
        RecordedRequest request = server.takeRequest();
        assertEquals("n1", param(request, "id"));
        assertEquals("apptopnewsdetail", param(request, "action"));
    }

    @Test
    public void homeHeadlinesShowTheirRowsOrTheWarningWhenRefused() throws Exception {
        answer(server, replies(TOUTIAO, "{\"flag\":1,\"data\":[" + TOUTIAO_ITEM + "]}"));
        FragmentActivity activity = host(NongyeToutiaoFragment1.newInstance(""));
        final ListView list = activity.findViewById(R.id.lv_toutiao);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // The first home fragment asks for class code "02".
        assertEquals("02", param(server.takeRequest(), "classCode"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("玉米追肥", text(row, R.id.toutiao_title));
        // The four-character class name is split over two lines after its second character.
        assertEquals("政策\n规划", text(row, R.id.toutiao_class));
        list.performItemClick(null, 0, 0);
        assertEquals(ToutiaoDetailActivity.class, opened(activity).getClass());

        // With `flag` 0, the second home fragment hides its list, shows the warning and toasts the
        // `reason`.
        answer(server, replies(TOUTIAO, "{\"flag\":0,\"reason\":\"系统维护中\",\"data\":[]}"));
        final FragmentActivity refused = host(NongyeToutiaoFragment2.newInstance(""));
        TestSupport.waitFor(() -> refused.findViewById(R.id.toutiao_warn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refused.findViewById(R.id.lv_toutiao).getVisibility());
        assertEquals("系统维护中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headlineCategoriesReloadWithTheirCodeAndTheDetailCountsAView() throws Exception {
        answer(server, replies(TOUTIAO_MORE, "{\"flag\":1,\"totalPage\":1,\"data\":[" + TOUTIAO_ITEM + "]}",
                BROWSE, "{\"flag\":1}"));
        // Category index 0 loads class code "0101", and the third button reloads with "0103".
        FragmentActivity activity = host(NongyeToutiaoMoreFragment.newInstance("", 0));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_toutiao)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("政策规划", text(activity, R.id.btn_toutiaoclass1));
        assertEquals("0101", param(server.takeRequest(), "classCode"));
        activity.findViewById(R.id.btn_toutiaoclass3).performClick();
        TestSupport.waitFor(() -> server.getRequestCount() == 2);
        assertEquals("0103", param(server.takeRequest(), "classCode"));

        // The reload brings back the same single row before the test taps it.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        Activity detail = opened(activity);
        assertEquals("玉米追肥", text(detail, R.id.tv_tongzhititle));
        // The detail shows `newsTopBrowse` as the view count and only the date part of
        // `InsertTime`.
        assertEquals(" 浏览量：8", text(detail, R.id.tv_tongzhiauthor));
        assertEquals("2020-06-01", text(detail, R.id.tv_tongzhidate));
        assertTrue(loadedData(detail.findViewById(R.id.wb_content)).contains("追肥要点"));
        // The third request is the browse update, sent with the item's `id` of 3.
        TestSupport.waitFor(() -> server.getRequestCount() == 3);
        RecordedRequest browse = server.takeRequest();
        assertEquals(BROWSE, browse.getRequestUrl().encodedPath());
        assertEquals("3", param(browse, "id"));
    }
}
