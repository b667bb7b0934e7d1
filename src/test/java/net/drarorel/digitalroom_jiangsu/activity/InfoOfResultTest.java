/*
 * Tests the results list and one result's detail against a MockWebServer set up by
 * ListScreenSupport.answer. answer takes path and body pairs and returns the live list of recorded
 * requests, which the helper to filters by exact path. The list test checks how best and user rows
 * are shown, then follows one into its detail and picture gallery. Other tests cover the search
 * toggle, the level and category popups, an unanswered list and an empty detail. UserDao is reset
 * in setUp so login state does not carry between tests.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.page;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.rows;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Results: the list with its search and filters, then one result's detail and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class InfoOfResultTest {
    private static final String LIST = "/farm.example/chengguo/api/GetGoodInfoAPI/GetGoodInfoList";
    private static final String DETAIL = "/farm.example/chengguo/api/GetGoodInfoAPI/GetGoodDetail";
    private static final String MORE = "/farm.example/chengguo/api/GetGoodInfoAPI/CheckMore";
    private static final String FIRST = "/farm.example/chengguo/Helper/GetFirstCategory";
    private static final String SECOND = "/farm.example/chengguo/Helper/GetSecondCategory";
    /**
     * The two rows differ in good. A best row is shown by its unit with the phone hidden; a user
     * row is shown by its contact with the phone visible.
     */
    private static final String BEST = "{\"id\":7,\"title\":\"水稻新品种\",\"good\":\"best\",\"unitName\":\"省农科院\","
            + "\"contactRealName\":\"王五\",\"contactPhone\":\"13700000000\",\"keyWord\":\"水稻\"}";
    private static final String USER = "{\"id\":8,\"title\":\"小麦栽培\",\"good\":\"user\",\"unitName\":\"东山村\","
            + "\"contactRealName\":\"李四\",\"contactPhone\":\"13600000000\",\"keyWord\":\"小麦\"}";
    /**
     * Contact name and phone are empty here, and the detail screen shows 无 for the contact.
     */
    private static final String SHOWN = "{\"title\":\"水稻新品种\",\"releaetTime\":\"2020-05-01\",\"browseCount\":\"12\","
            + "\"persons\":\"张三\",\"unitName\":\"省农科院\",\"keyWord\":\"水稻\",\"type\":\"种植\",\"introduction\":\"高产\","
            + "\"contactRealName\":\"\",\"contactPhone\":\"\"}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void listOpensADetailAndItsPictures() throws Exception {
        // The list loads before any detail is asked for, so requests.get(1) is the detail request.
        List<RecordedRequest> requests = answer(server, LIST, page(1, BEST, USER),
                DETAIL, "{\"flag\":1,\"data\":" + SHOWN + "}",
                MORE, "{\"flag\":1,\"data\":{\"checkMore\":\"/a.jpg;/b.jpg\"}}");
        InfoOfResultActivity results = open();
        final ListView list = list(results);
        TestSupport.waitFor(() -> rows(list) == 2);
        // The list's own adapter counts the pull header at position 0, so the two data rows sit at
        // 1 and 2.
        View best = list.getAdapter().getView(1, null, list);
        assertEquals("第一完成单位：省农科院", text(best, R.id.tv_infouser));
        assertEquals(View.GONE, best.findViewById(R.id.tv_infouserphone).getVisibility());
        View user = list.getAdapter().getView(2, null, list);
        assertEquals("联系人：李四", text(user, R.id.tv_infouser));
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_infouserphone).getVisibility());

        // Position 1 is the first data row, the best result with id 7.
        list.performItemClick(null, 1, 1);
        final InfoResultDetailActivity detail = (InfoResultDetailActivity) opened(results);
        TestSupport.waitFor(() -> text(detail, R.id.tv_infotitle).equals("水稻新品种"));
        HttpUrl asked = requests.get(1).getRequestUrl();
        assertEquals("7", asked.queryParameter("id"));
        // The detail request sends the row's id as id and its good value, best, as type.
        assertEquals("best", asked.queryParameter("type"));
        assertEquals("浏览量：12", text(detail, R.id.tv_infobrowse));
        assertEquals("无", text(detail, R.id.tv_infocontact));

        detail.findViewById(R.id.tv_seemore).performClick();
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(Cgtj_ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The checkMore value /a.jpg;/b.jpg is split on the semicolon, and each relative path
        // becomes an absolute URL under the chengguo file base, passed as the images extra.
        assertEquals(Arrays.asList("http://files.example/chengguo/a.jpg", "http://files.example/chengguo/b.jpg"),
                gallery.getStringArrayListExtra("images"));
    }

    @Test
    public void searchSendsTheKeywordAndAnEmptyBoxOnlyWarns() throws Exception {
        // A logged-in user makes the search's operation record carry that user name.
        ListScreenSupport.loginHeNan("{\"UserName\":\"hy_13900000000\",\"RealName\":\"周八\"}");
        List<RecordedRequest> requests = answer(server, LIST, page(1, BEST));
        InfoOfResultActivity results = open();
        final ListView list = list(results);
        TestSupport.waitFor(() -> rows(list) == 1);
        View toggle = results.findViewById(R.id.iv_managesearch);
        EditText box = results.findViewById(R.id.et_search_content);

        // The first click only reveals the box; a second click while it is empty just toasts.
        toggle.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        toggle.performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        // Lets pending work run, then checks that only the first list request exists.
        ListScreenSupport.idle();
        assertEquals(1, requests.size());

        toggle.performClick();
        box.setText("小麦");
        toggle.performClick();
        // Three requests: the first list, the AddRecord for the search, and the second list.
        TestSupport.waitFor(() -> requests.size() == 3);
        assertTrue(to(requests, "/reading.example/api/OpRecord/AddRecord").get(0).getBody().readUtf8().contains("hy_13900000000"));
        // The list takes the search word as keyword, in lower case.
        assertEquals("小麦", to(requests, LIST).get(1).getRequestUrl().queryParameter("keyword"));
    }

    @Test
    public void levelAndCategoryFiltersAreSentAndAllCategoriesSendNone() throws Exception {
        // Two list answers with different row counts, 1 then 2, show which one the screen last
        // received.
        List<RecordedRequest> requests = answer(server, LIST + "?level=1", page(1, BEST, USER), LIST, page(1, BEST),
                FIRST, "{\"data\":[{\"ClassId\":5,\"ClassName\":\"种植\"}]}",
                SECOND, "{\"data\":[{\"ClassId\":51,\"ClassName\":\"粮食\"}]}");
        InfoOfResultActivity results = open();
        final ListView list = list(results);
        TestSupport.waitFor(() -> rows(list) == 1);

        results.findViewById(R.id.select_bar_shenyue).performClick();
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking the level option retitles the bar 国家级 and reloads the list with level=1.
        levels.getContentView().findViewById(R.id.bar_browse_count).performClick();
        assertEquals("国家级", text(results, R.id.select_bar_shenyue));
        TestSupport.waitFor(() -> rows(list) == 2);

        results.findViewById(R.id.select_bar_district).performClick();
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView second = kinds.getContentView().findViewById(R.id.secondlist);
        // One second-level category comes back, yet the list holds 2 entries; the first, picked
        // next, is the 全部 choice.
        TestSupport.waitFor(() -> second.getAdapter().getCount() == 2);
        second.performItemClick(null, 0, 0);
        assertEquals("全部", text(results, R.id.select_bar_district));
        // Choosing 全部 sends a third list request with kindCode empty while level stays 1.
        TestSupport.waitFor(() -> to(requests, LIST).size() == 3);
        HttpUrl last = to(requests, LIST).get(2).getRequestUrl();
        assertEquals("", last.queryParameter("kindCode"));
        assertEquals("1", last.queryParameter("level"));
    }

    @Test
    public void aFailedListShowsNoDataAndABadDetailCloses() throws Exception {
        // Only DETAIL is answered; with no answer for the list, the screen shows its no-data panel
        // reading 暂无数据.
        answer(server, DETAIL, "{\"flag\":1,\"data\":\"\"}");
        final InfoOfResultActivity results = open();
        final View noData = results.findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE && text(results, R.id.tv_sign).equals("暂无数据"));

        // Detail opened directly with infoid 9 and type user; a data value that is an empty string
        // makes it toast and finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoResultDetailActivity.class);
        intent.putExtra("infoid", 9);
        intent.putExtra("type", "user");
        final InfoResultDetailActivity detail = Robolectric.buildActivity(InfoResultDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(detail::isFinishing);
        assertEquals("获取信息有误！", ShadowToast.getTextOfLatestToast());
    }

    private static InfoOfResultActivity open() {
        return Robolectric.buildActivity(InfoOfResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoOfResultActivity.class)).setup().get();
    }

    private static ListView list(InfoOfResultActivity results) {
        return ((PullToRefreshListView) results.findViewById(R.id.lv_post)).getRefreshableView();
    }

    /**
     * Iterates under the list's own lock because recording may still add to it, and copies the
     * matches so callers can read them without holding the lock. Paths are compared exactly, so a
     * query string never takes part in the match.
     */
    private static List<RecordedRequest> to(List<RecordedRequest> requests, String path) {
        List<RecordedRequest> found = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                if (request.getRequestUrl().encodedPath().equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }
}
