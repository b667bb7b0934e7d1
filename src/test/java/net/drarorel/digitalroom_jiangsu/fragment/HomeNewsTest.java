/*
 * Robolectric tests drive the home tab's news fragments and the screens they open against a
 * MockWebServer that is started fresh for each test. Each test primes replies by path, or queues
 * them in order, and hosts a fragment in an activity. It then polls until the asynchronous load
 * has filled the list, and checks both the recorded requests and what the rows show. Clicks are
 * followed through the intents that the hosting activity's shadow records, or into the activity
 * they open.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedData;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedUrl;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.replies;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ZiXunDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ZiXunMoreActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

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

/** The home tab's news: its lists, the detail of a news item, and the "more" screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {
    /**
     * These are request paths, and the detail test compares DETAIL with the recorded request's
     * encoded path. The list and the detail are expected under different first path segments.
     */
    private static final String LIST = "/farmportal.example/api/CommonRes/GetZiXunList";
    private static final String DETAIL = "/portal.example/api/CommonRes/GetZiXunDetail";
    /**
     * The empty _cover should hide the row's cover view, and the "text" _remark should open the
     * in-app detail screen. Only the date part of _edittime is shown, so "2020-03-01T08:00:00"
     * appears as "2020-03-01".
     */
    private static final String TEXT_ITEM = "{\"_id\":5,\"_title\":\"春耕备耕\",\"_edittime\":\"2020-03-01T08:00:00\","
            + "\"_look\":\"12\",\"_cover\":\"\",\"_remark\":\"text\",\"_publishunit\":\"农业局\"}";
    private static final String LINK_ITEM = "{\"_id\":6,\"_title\":\"书屋开放\",\"_edittime\":\"2020-03-02T08:00:00\","
            + "\"_look\":\"3\",\"_cover\":\"/img/a.jpg\",\"_remark\":\"link\",\"_linkurl\":\"/news/6.html\"}";
    private MockWebServer server;

    /**
     * The UserDao singleton is reset so that a user saved by one test does not carry into the
     * next.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped after each test so that its recorded requests and replies do not
        // reach the next one.
        TestSupport.stopServer(server);
    }

    @Test
    public void homeTabListsTheNewsAndOpensTextItemsInAppAndLinksAsPages() throws Exception {
        answer(server, replies(LIST, "{\"flag\":1,\"totalPage\":1,\"data\":[" + TEXT_ITEM + "," + LINK_ITEM + "]}"));
        // The title passed here is expected back as the "type" request parameter. "zCode" is sent
        // as "110" even though the test never passes it.
        FragmentActivity activity = host(ZiXunHomeFragment.newInstance("今日推荐", "", -1));
        final ListView list = activity.findViewById(R.id.lv_toutiao);
        // The load finishes off the calling thread, so the test polls the adapter. takeRequest
        // blocks until a request has been recorded.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        RecordedRequest request = server.takeRequest();
        assertEquals("今日推荐", param(request, "type"));
        assertEquals("110", param(request, "zCode"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("春耕备耕", text(row, R.id.toutiao_title));
        assertEquals("2020-03-01", text(row, R.id.toutiao_jianjie));
        // The "_look" value "12" is shown with the suffix "浏览".
        assertEquals("12浏览", text(row, R.id.toutiao_browsecount));
        assertEquals(View.GONE, row.findViewById(R.id.iv_cover).getVisibility());

        // This list has no header row, so its two positions are the two items themselves.
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the next opened() sees only the
        // page started by the second click.
        assertEquals(ZiXunDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 0);
        Activity page = opened(activity);
        assertEquals(NewsInformationDetailActivity.class, page.getClass());
        assertEquals("书屋开放", text(page, R.id.tv_title));
        assertEquals("https://news.example/news/6.html", loadedUrl(page.findViewById(R.id.wb_content)));
    }

    @Test
    public void newsDetailShowsTheBodyTheServerSendsAndToastsAReplyWithoutFlag() throws Exception {
        // The detail reply's "data" is itself a JSON string, so the body has to be parsed twice
        // before "_content" reaches the web view.
        answer(server, replies(LIST, "{\"flag\":1,\"totalPage\":1,\"data\":[" + TEXT_ITEM + "]}",
                DETAIL, "{\"flag\":1,\"data\":\"{\\\"_content\\\":\\\"<p>整地施肥</p>\\\"}\"}"));
        FragmentActivity home = host(ZiXunHomeFragment.newInstance("今日推荐", "", -1));
        final ListView list = home.findViewById(R.id.lv_toutiao);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        final Activity detail = opened(home);
        assertEquals("春耕备耕", text(detail, R.id.tv_tongzhititle));
        assertEquals("农业局", text(detail, R.id.tv_tongzhiauthor));
        assertEquals("2020-03-01", text(detail, R.id.tv_tongzhidate));
        // The detail loads asynchronously, so the test waits until the web view has been given
        // data.
        TestSupport.waitFor(() -> loadedData(detail.findViewById(R.id.tv_content)) != null);
        assertTrue(loadedData(detail.findViewById(R.id.tv_content)).contains("<p>整地施肥</p>"));
        // The first recorded request is the list request. Skipping it makes the next one the
        // detail request.
        server.takeRequest();
        RecordedRequest request = server.takeRequest();
        assertEquals(DETAIL, request.getRequestUrl().encodedPath());
        // The id is the _id 5 of TEXT_ITEM.
        assertEquals("5", param(request, "id"));

        // From here on the detail path answers with a body that has no "flag" and an empty "data",
        // and the screen is expected to toast "请求出错了".
        answer(server, replies(DETAIL, "{\"data\":\"\"}"));
        list.performItemClick(null, 0, 0);
        // Opening the detail again is what makes it request, and that request gets the flagless
        // reply.
        opened(home);
        TestSupport.waitFor(() -> "请求出错了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请求出错了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreNewsShowsFourCategoriesOrASingleSearchPage() throws Exception {
        // The pages inside the "more" screen also request the list, and an empty page answers
        // them.
        answer(server, replies(LIST, "{\"flag\":1,\"totalPage\":1,\"data\":[]}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With true, four category tabs are expected, and tab 1 is titled "美丽乡村". With false, the
        // tab layout is hidden and the pager has one page.
        ZiXunMoreActivity.startActivity(host, "农业头条", true);
        Activity more = opened(host);
        assertEquals("农业头条", text(more, R.id.tv_title));
        TabLayout tabs = more.findViewById(R.id.toutiao_more_tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("美丽乡村", tabs.getTabAt(1).getText().toString());

        ZiXunMoreActivity.startActivity(host, "书屋动态", false);
        more = opened(host);
        assertEquals(View.GONE, more.findViewById(R.id.toutiao_more_tab_layout).getVisibility());
        assertEquals(1, ((ViewPager) more.findViewById(R.id.toutiao_more_viewpager)).getAdapter().getCount());
    }

    @Test
    public void moreNewsListLoadsPagesUntilTheLastAndItsMoreLinkOpensTheType() throws Exception {
        // Both replies are queued and served in order, whatever the path. totalPage 2 allows
        // exactly one further page.
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"totalPage\":2,\"data\":[" + TEXT_ITEM + "]}"));
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"totalPage\":2,\"data\":[" + LINK_ITEM + "]}"));
        // Index 1 is expected to choose the second category, "美丽乡村", as its "type2" parameter,
        // matching tab 1 of the "more" screen.
        FragmentActivity activity = host(ZiXunMoreFragment.newInstance("书屋动态", "show", 1));
        final PullToRefreshListView list = activity.findViewById(R.id.lv_toutiao);
        // The pull-to-refresh list adds one header row, so one item counts as 2, and 3 after the
        // second page arrives.
        TestSupport.waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 2);
        RecordedRequest first = server.takeRequest();
        assertEquals("美丽乡村", param(first, "type2"));
        assertEquals("false", param(first, "isIndex"));

        // Selecting the last row loads the next page, which is requested with "pageIndex" 2.
        list.getRefreshableView().setSelection(1);
        TestSupport.waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 3);
        assertEquals("2", param(server.takeRequest(), "pageIndex"));
        // Scrolling away and back to the new last row, then idling the main looper, would start
        // any further load. The request count staying at 2 shows that loading stops at totalPage.
        list.getRefreshableView().setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getRefreshableView().setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, server.getRequestCount());

        // The "more" link opens ZiXunMoreActivity with the fragment's own title as the "title"
        // extra.
        activity.findViewById(R.id.tv_more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZiXunMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("书屋动态", intent.getStringExtra("title"));
    }

    @Test
    public void anEmptyFirstPageShowsNoData() throws Exception {
        // A first page with totalPage 0 and no items is expected to show the "暂无数据" panel and hide
        // the "more" link.
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"totalPage\":0,\"data\":[]}"));
        FragmentActivity activity = host(ZiXunMoreFragment.newInstance("书屋动态", "", -1));
        TestSupport.waitFor(() -> activity.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(activity, R.id.tv_sign));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_more).getVisibility());
    }
}
