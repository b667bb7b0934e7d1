/*
 * Exercises five "more" list screens (books, wall charts, teach books, periodicals and mixed
 * books) against a MockWebServer whose replies are queued in the order the screen asks. Each test
 * opens its screen through open(), which lets a throwaway activity call the screen's static
 * startActivity and builds the screen from the captured intent. It then waits for the grid to
 * fill, reads the recorded request to check which category the caller's position string chose, and
 * taps an item to check the next intent or stored preference. setUp resets UserDao so no user is
 * logged in.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** “更多”列表页：按来时的分类加载，点一项打开详情网页；图书检索要有关键字，挂图选“全部”时不限分类 */
@RunWith(RobolectricTestRunner.class)
public class ShuWuReadMoreScreensTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // 未登录：检索时不发统计
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /** 由另一个页面（caller 收到它）用界面自己的 startActivity 打开 */
    static <T extends Activity> T open(Class<T> type, Consumer<Activity> caller) {
        Activity from = Robolectric.setupActivity(Activity.class);
        caller.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if caller started some other screen; building from this intent passes the
        // caller's extras on, as a real launch would.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void loadsTheCallersCategoryAndOpensATappedBook() throws Exception {
        // A one-record page whose totalPage of 1 makes it the last.
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"totalPage\":1,\"data\":[{\"title\":\"水稻栽培\",\"fileName\":\"f1\",\"author\":\"李四\"}]}"));
        final ShuWuReadBookMoreActivity activity = open(ShuWuReadBookMoreActivity.class,
                from -> ShuWuReadBookMoreActivity.startActivity(from, "1", ""));
        // The pull-to-refresh wrapper's inner GridView holds the adapter and takes item clicks.
        final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Loading finishes off the test thread, so the grid is polled until the single record
        // shows.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);

        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/rural-library.example/api/CommonRes/GetTuShuList", url.encodedPath());
        // Position string 1 maps to category code B and the kind label 养殖技术; 0 gives A in the
        // keyword test below.
        assertEquals("B", url.queryParameter("categoryCode"));
        assertEquals("养殖技术", ((TextView) activity.findViewById(R.id.tv_curKind)).getText().toString());
        assertEquals("水稻栽培", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_swrbtitle)).getText().toString());

        // Clicks position 0 with no view and id 0; the detail URL is expected to carry the
        // record's fileName as tsid.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewWithTongjiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(X5WebViewActivity.URL_EXTRA).contains("tsid=f1"));
    }

    @Test
    public void anEmptyListShowsNoDataAndASearchNeedsAKeyword() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"data\":[]}"));
        // Two empty replies: the first serves the initial load, the second the keyword search
        // later in the test.
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"data\":[]}"));
        final ShuWuReadBookMoreActivity activity = open(ShuWuReadBookMoreActivity.class,
                from -> ShuWuReadBookMoreActivity.startActivity(from, "0", ""));
        final View noData = ((PullToRefreshGridView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView()
                .getEmptyView().findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // Consumes the initial request so the next takeRequest returns the search one.
        server.takeRequest();

        View search = activity.findViewById(R.id.iv_operate);
        EditText field = (EditText) activity.findViewById(R.id.et_search_content);
        // The first tap only reveals the keyword field; a tap with the field empty must toast and
        // send nothing, leaving the request count at 1.
        search.performClick();
        assertEquals(View.VISIBLE, field.getVisibility());
        search.performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());

        // One more tap, then typing a keyword and tapping again sends the search, which keeps
        // category A from the caller's 0.
        search.performClick();
        field.setText("玉米");
        search.performClick();
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("玉米", url.queryParameter("keyword"));
        assertEquals("A", url.queryParameter("categoryCode"));
    }

    @Test
    public void loadsTheCategoryOpensAChartAndFiltersByAll() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"totalPage\":1,\"data\":[{\"ID\":\"g7\",\"Title\":\"果树病虫害\",\"ImagesNums\":\"12\"}]}"));
        // The first reply fills the chart list; this second, empty one answers the reload after
        // the kind filter is tapped.
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"data\":[]}"));
        final ShuWuReadGuaTuMoreActivity activity = open(ShuWuReadGuaTuMoreActivity.class,
                from -> ShuWuReadGuaTuMoreActivity.startActivity(from, "1"));
        final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);

        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/reading-room.example/api/CommonRes/GetKPGTList", url.encodedPath());
        // For charts the caller's 1 is sent as a type name, 农业科学, not as a code.
        assertEquals("农业科学", url.queryParameter("typeName"));
        assertEquals("果树病虫害", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_swrbtitle)).getText().toString());

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewWithTongjiActivity.class.getName(), next.getComponent().getClassName());
        // The chart's ID and ImagesNums are expected in the detail URL as TypeName and Nums.
        assertTrue(next.getStringExtra(X5WebViewActivity.URL_EXTRA).contains("TypeName=g7&Nums=12"));

        AdapterView<?> kinds = (AdapterView<?>) activity.findViewById(R.id.lv_horizontal);
        // Kind 0 is the 全部 entry per the class comment; choosing it reloads with an empty
        // typeName.
        kinds.performItemClick(null, 0, 0);
        assertEquals("", server.takeRequest().getRequestUrl().queryParameter("typeName"));
    }

    @Test
    public void teachBooksLoadTheCategoryAndATapKeepsItForTheDetails() throws Exception {
        // Teach books use another reply shape, with success and rows in place of flag and data.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"totalPage\":1,\"rows\":[{\"id\":7,\"title\":\"农村法律常识\",\"img\":\"a.jpg\"}]}"));
        final ShuWuReadTeachBookMoreActivity activity = open(ShuWuReadTeachBookMoreActivity.class,
                from -> ShuWuReadTeachBookMoreActivity.startActivity(from, "2"));
        final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/why.portal.example/channel/getBook", url.encodedPath());
        assertEquals("C", url.queryParameter("code"));

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeachBookDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Rather than an extra, the tap leaves the category name in SharedPreferences under
        // teachbook_curcodename for the details screen.
        assertEquals("政策法规篇", SharedPreferences.getInstance().getString("teachbook_curcodename", ""));
    }

    @Test
    public void periodicalsLoadTheCategoryAndATapOpensItsIssues() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"totalPage\":1,\"data\":[{\"pykm\":\"KPZS\",\"chnkm\":\"科普知识\"}]}"));
        final ShuWuReadQiKanMoreActivity activity = open(ShuWuReadQiKanMoreActivity.class,
                from -> ShuWuReadQiKanMoreActivity.startActivity(from, "2", ""));
        final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/reading-room.example/api/CommonRes/GetQiKanList", url.encodedPath());
        // The caller's 2 selects periodical code M03, which the tap also saves as qikan_curcode,
        // while the item's pykm goes along as an extra.
        assertEquals("M03", url.queryParameter("categoryCode"));

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuRead_QiKanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("KPZS", next.getStringExtra("pykm"));
        assertEquals("M03", SharedPreferences.getInstance().getString("qikan_curcode", ""));
    }

    @Test
    public void mixedBooksLoadTheCallersCatalogAndStopAtItsLastPage() throws Exception {
        // no catalogs from the server: the fixed ones follow "全部", and "0" picks the first of them
        server.enqueue(new MockResponse().setResponseCode(404));
        // Second reply: the book list for catalog A.
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"totalPage\":1,\"data\":[{\"title\":\"水稻栽培\",\"fileName\":\"f1\"}]}"));
        final ShuWuReadMixBookMoreActivity activity = open(ShuWuReadMixBookMoreActivity.class,
                from -> ShuWuReadMixBookMoreActivity.startActivity(from, "0"));
        final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        // Discards the catalog request that got the 404, leaving the book-list request next.
        server.takeRequest();
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/rural-library.example/api/CommonRes/GetTuShuList", url.encodedPath());
        assertEquals("A", url.queryParameter("categoryCode"));

        // the whole page is in view and it is this catalog's last, so no further page is asked for
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }
}
