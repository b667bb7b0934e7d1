/*
 * Drives two notice screens against a mock server whose replies are matched to request paths. The
 * first test hosts the system message fragment and checks its rows. It then opens one message in
 * the in-app detail screen, which posts a view count, and opens the other as a web page. The
 * second test saves a user and starts the notice list twice: once without authority, and once with
 * a keyword, checking the refusal and then the search request and its row. Recorded requests are
 * taken in the order the screens sent them, so an added or reordered request would change what
 * takeRequest returns.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedData;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedUrl;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.path;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.replies;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.Manage_TongZhiActivity;
import net.drarorel.digitalroom_jiangsu.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.TongzhiDetailActivity;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notices: the system messages and their detail, and the notice list a user searches. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    /**
     * Path the message list request arrives on at the mock server; replies pairs it with the body
     * to return.
     */
    private static final String MESSAGES = "/notices.portal.example/yptapi/api/NoticeInfo/GetNoticeInfo";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // UserDao is reset before each test so a user saved by one test cannot reach the next.
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void systemMessagesOpenInAppOrAsAPageAndTheDetailCountsAView() throws Exception {
        // The first message has an empty url and the second has a url, which decides the screen
        // each one opens; the view-count path gets an empty body.
        answer(server, replies(MESSAGES, "{\"flag\":1,\"totalPage\":1,\"data\":["
                        + "{\"id\":7,\"title\":\"春耕通知\",\"authorName\":\"李明\",\"unit\":\"农业局\",\"insertTime\":\"2020-03-01T10:00:00\","
                        + "\"content\":\"请做好准备\",\"filePath\":\"files/a/report.pdf\",\"url\":\"\"},"
                        + "{\"id\":8,\"title\":\"书屋活动\",\"insertTime\":\"2020-03-02T10:00:00\",\"url\":\"http://notice.example/8.html\"}]}",
                path(URLConstants.GETNOTICEBROWSE), ""));
        FragmentActivity activity = host(new XiTongMessageFragment());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_message)).getRefreshableView();
        // Two messages plus the pull-to-refresh header row give a count of 3, so data rows start
        // at position 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        // This test saves no user, so the list request carries an empty nyUserName.
        assertEquals("", param(server.takeRequest(), "nyUserName"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("春耕通知", text(row, R.id.tv_title));
        // The insertTime 2020-03-01T10:00:00 is shown with the T replaced by a space.
        assertEquals("2020-03-01 10:00:00", text(row, R.id.tv_time));

        // Position 1 is the first message; its empty url sends it to the in-app detail screen.
        list.performItemClick(null, 1, 0);
        Activity detail = opened(activity);
        assertEquals(TongzhiDetailActivity.class, detail.getClass());
        assertEquals("通知详情", text(detail, R.id.tv_title));
        assertEquals("春耕通知", text(detail, R.id.tv_tongzhititle));
        // The attachment label is the last segment of filePath, so files/a/report.pdf shows as
        // report.pdf.
        assertEquals("report.pdf", text(detail, R.id.tv_fujian));
        assertTrue(loadedData(detail.findViewById(R.id.tv_content)).contains("请做好准备"));
        // The list request was already taken, so the next recorded request is the view-count post
        // for message 7.
        RecordedRequest browse = server.takeRequest();
        assertEquals("POST", browse.getMethod());
        assertEquals("7", param(browse, "id"));

        // The second message carries a url, so it opens as a page that loads that url.
        list.performItemClick(null, 2, 0);
        Activity page = opened(activity);
        assertEquals(NewsInformationDetailActivity.class, page.getClass());
        assertEquals("书屋活动", text(page, R.id.tv_title));
        assertEquals("http://notice.example/8.html", loadedUrl(page.findViewById(R.id.wb_content)));
    }

    @Test
    public void noticeListNeedsAuthorityAndSearchesTheKeywordItIsOpenedWith() throws Exception {
        // Only UserName is set; it becomes the userName parameter checked below.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", User.class));
        String list = path(URLConstants.GET_RENWU_LIST);
        // IsAuthority no makes the screen show its warning and hide layout_cechan.
        answer(server, replies(list, "{\"flag\":1,\"IsAuthority\":\"no\"}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Manage_TongZhiActivity.startActivity(host);
        final Activity refused = opened(host);
        assertEquals("通知通告", text(refused, R.id.tv_manager));
        TestSupport.waitFor(() -> refused.findViewById(R.id.tv_warn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refused.findViewById(R.id.layout_cechan).getVisibility());
        assertEquals("wang", param(server.takeRequest(), "userName"));

        // A reply with authority and one notice, for the second launch.
        answer(server, replies(list, "{\"flag\":1,\"IsAuthority\":\"yes\",\"roleId\":\"\",\"zoneCode\":\"32\",\"totalCount\":1,\"data\":["
                + "{\"noticeId\":3,\"noticeTitle\":\"春耕检查通知\",\"releaseName\":\"张三\",\"unit\":\"农委\",\"insertTime\":\"2020-04-01T08:00:00\"}]}"));
        Manage_TongZhiActivity.startActivity(host, "春耕");
        Activity search = opened(host);
        assertEquals(View.VISIBLE, search.findViewById(R.id.et_search_content).getVisibility());
        final ListView rows = ((PullToRefreshListView) search.findViewById(R.id.lv_post)).getRefreshableView();
        // One notice plus the header row.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        // One request is discarded, so the request checked is the one carrying the keyword, select
        // type and show type.
        server.takeRequest();
        RecordedRequest request = server.takeRequest();
        assertEquals("春耕", param(request, "selectText"));
        assertEquals("title", param(request, "selectType"));
        assertEquals("通知通告", param(request, "showType"));
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("春耕检查通知", text(row, R.id.tv_zhidaotitle));
        // The user line joins releaseName, unit and the formatted insertTime with single spaces.
        assertEquals("张三 农委 2020-04-01 08:00:00", text(row, R.id.tv_zhidaouser));
    }
}
