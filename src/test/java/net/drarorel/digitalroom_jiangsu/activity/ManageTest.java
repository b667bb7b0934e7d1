/*
 * Tests the three management list screens under Robolectric. Each screen first sends an authority
 * check, which is the first recorded request. When the answer is "yes", it loads its list from
 * RELEASES or LEARN with its own showType, which is the second request. `answer` pairs paths with
 * replies and returns the recorded requests. A user is logged in before each test, so the check
 * carries a userName.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.page;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.rows;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedData;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.ListScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Management: published tasks, party building and the society's window, each behind an authority check. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {
    private static final String RELEASES = "/portal.example/yptapi/api/GetNoticeApi/GetReleaseList";
    private static final String LEARN = "/portal.example/yptapi/api/LearnCorner/GetLearnList";
    /**
     * Authority reply that grants access, with IsAuthority "yes".
     */
    private static final String ALLOWED = "{\"flag\":1,\"IsAuthority\":\"yes\",\"roleId\":\"25\",\"zoneCode\":\"320100\"}";
    /**
     * One notice. Its content holds an escaped newline, which the detail screen renders as <br/>.
     */
    private static final String NOTICE = "{\"noticeId\":7,\"noticeTitle\":\"春耕培训\",\"noticeContent\":\"周一上午\\n九点\","
            + "\"unit\":\"农业局\",\"insertTime\":\"2020-03-01T09:00:00\",\"releaseName\":\"王五\",\"filePath\":\"\"}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
        // Logs in as "wang", the name that the authority check sends as userName.
        ListScreenSupport.login("{\"UserName\":\"wang\",\"RealName\":\"王五\"}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void publishedTasksListAfterTheAuthorityCheckAndOpenInDetail() throws Exception {
        // The check is given as RELEASES with its pageSize=0 query and the list as the bare path,
        // so each gets its own reply.
        List<RecordedRequest> requests = answer(server, RELEASES + "?pageSize=0", ALLOWED, RELEASES, page(1, NOTICE));
        Manage_RenWuActivity activity = Robolectric.buildActivity(Manage_RenWuActivity.class).setup().get();
        ListView list = list(activity);
        // page(1, NOTICE) yields exactly one notice row.
        TestSupport.waitFor(() -> rows(list) == 1);

        assertEquals("wang", requests.get(0).getRequestUrl().queryParameter("userName"));
        assertEquals("任务发布", requests.get(1).getRequestUrl().queryParameter("showType"));
        // Position 1 is used because the pull-to-refresh list places a header at position 0.
        assertEquals("春耕培训", text(list.getAdapter().getView(1, null, list), R.id.tv_zhidaotitle));
        list.performItemClick(null, 1, 1);
        Activity detail = opened(activity);
        assertEquals("任务发布详情", text(detail, R.id.tv_title));
        assertEquals("2020-03-01 09:00:00", text(detail, R.id.tv_tongzhidate));
        // The notice's newline reaches the WebView as <br/>.
        assertTrue(loadedData(detail.findViewById(R.id.tv_content)).contains("周一上午<br/>九点"));
    }

    @Test
    public void partyBuildingListsItsOwnNotices() throws Exception {
        List<RecordedRequest> requests = answer(server, RELEASES + "?pageSize=0", ALLOWED, LEARN, page(1, NOTICE));
        Manage_DangZhengActivity activity = Robolectric.buildActivity(Manage_DangZhengActivity.class).setup().get();
        ListView list = list(activity);
        TestSupport.waitFor(() -> rows(list) == 1);

        // The heading shows the screen's own section name.
        assertEquals("党政建设", text(activity, R.id.tv_manager));
        assertEquals("党政建设", requests.get(1).getRequestUrl().queryParameter("showType"));
    }

    @Test
    public void societyWindowListsItsOwnNotices() throws Exception {
        List<RecordedRequest> requests = answer(server, RELEASES + "?pageSize=0", ALLOWED, LEARN, page(1, NOTICE));
        Manage_XueHuiActivity activity = Robolectric.buildActivity(Manage_XueHuiActivity.class).setup().get();
        ListView list = list(activity);
        TestSupport.waitFor(() -> rows(list) == 1);

        assertEquals("学会之窗", requests.get(1).getRequestUrl().queryParameter("showType"));
        assertEquals("春耕培训", text(list.getAdapter().getView(1, null, list), R.id.tv_zhidaotitle));
    }

    @Test
    public void withoutAuthorityOnlyAWarningShows() throws Exception {
        List<RecordedRequest> requests = answer(server, RELEASES + "?pageSize=0", "{\"flag\":1,\"IsAuthority\":\"no\"}", RELEASES, page(1, NOTICE));
        Manage_RenWuActivity activity = Robolectric.buildActivity(Manage_RenWuActivity.class).setup().get();
        View warn = activity.findViewById(R.id.tv_warn);
        TestSupport.waitFor(() -> warn.getVisibility() == View.VISIBLE);
        // Idling lets any queued work run, so a late list request would still show up in the count
        // below.
        ListScreenSupport.idle();

        assertEquals(View.GONE, activity.findViewById(R.id.layout_cechan).getVisibility());
        // Only the authority check was sent, and no list was asked for.
        assertEquals(1, requests.size());
    }

    @Test
    public void theHeaderSearchAsksForTitlesWithTheKeyword() throws Exception {
        List<RecordedRequest> requests = answer(server, RELEASES + "?pageSize=0", ALLOWED, RELEASES, page(1, NOTICE));
        Manage_RenWuActivity activity = Robolectric.buildActivity(Manage_RenWuActivity.class).setup().get();
        ListView list = list(activity);
        TestSupport.waitFor(() -> rows(list) == 1);

        View search = activity.findViewById(R.id.iv_managesearch);
        // The first click opens the search field, and the second, after text is entered, sends the
        // search.
        search.performClick();
        ((EditText) activity.findViewById(R.id.et_search_content)).setText("春耕");
        search.performClick();
        // The third request follows the check and the first list load.
        TestSupport.waitFor(() -> requests.size() == 3);
        HttpUrl asked = requests.get(2).getRequestUrl();
        assertEquals("春耕", asked.queryParameter("selectText"));
        assertEquals("title", asked.queryParameter("selectType"));
    }

    private static ListView list(Activity activity) {
        // The ListView sits inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
    }
}
