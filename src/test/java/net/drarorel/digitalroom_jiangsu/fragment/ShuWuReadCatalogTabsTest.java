/*
 * Hosts each of four catalog fragments on a very small screen and checks that the first four
 * categories load as rows, with one request per category. It also checks what a grid cell, more
 * and reload on a row open or request. One dispatcher answers every service by its path or by
 * which query parameter the request carries, and it names each returned item after its category so
 * a row's content shows which request filled it. The list has two header rows ahead of the
 * category rows, so a category's index is its list position minus two, and more passes that index
 * on as position.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuDigitalBookInfoActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadGuaTuMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadMixBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadTeachBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.TeachBookDetailsActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewWithTongjiActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 书屋的分类栏目（挂图、教材、期刊、图书混排）：前四个分类依次加载成行，行里的“换一批”“更多”和宫格各有去处 */
@RunWith(RobolectricTestRunner.class)
// 屏幕只容得下轮播，分类行都在屏幕外，不会在加载途中触发“滑到底”
@Config(qualifiers = "w320dp-h160dp")
public class ShuWuReadCatalogTabsTest {
    /**
     * Started for each test; the dispatcher set in setUp answers every request it receives.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // 每个分类回一项以分类命名的资源：挂图按分类名，教材、期刊按分类代码；数字图书有四个分类
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The checks run in order: the two digital book paths by suffix first, then
                // categoryCode for periodicals, then typeName for wall charts; anything else is a
                // teach book keyed by code.
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("getColumnNameByFColumnId")) {
                    // Four digital book columns, of which only the first is named, so a mixed list
                    // can fill its first four rows.
                    return new MockResponse().setBody("{\"state\":\"S\",\"data\":[{\"columnId\":\"d1\",\"columnName\":\"数字图书一\"},"
                            + "{\"columnId\":\"d2\"},{\"columnId\":\"d3\"},{\"columnId\":\"d4\"}]}");
                }
                if (path.endsWith("getColumResByColumnId")) {
                    // The same single book is returned for every column.
                    return new MockResponse().setBody("{\"state\":\"S\",\"total\":12,\"data\":[{\"BookId\":\"b1\",\"BookName\":\"数字书\"}]}");
                }
                String qikan = request.getRequestUrl().queryParameter("categoryCode");
                if (qikan != null) {
                    // The pykm is pk- plus the category code, so code M09 yields pk-M09 and the
                    // title 期刊M09.
                    return new MockResponse().setBody("{\"flag\":1,\"totalPage\":2,\"data\":[{\"pykm\":\"pk-" + qikan
                            + "\",\"chnkm\":\"期刊" + qikan + "\"}]}");
                }
                String type = request.getRequestUrl().queryParameter("typeName");
                if (type != null) {
                    // The title is the typeName followed by 挂图, which lets a row show which
                    // category it was loaded for.
                    return new MockResponse().setBody("{\"flag\":1,\"totalPage\":2,\"data\":[{\"ID\":\"id-" + type
                            + "\",\"Title\":\"" + type + "挂图\",\"ImagesNums\":\"3\"}]}");
                }
                String code = request.getRequestUrl().queryParameter("code");
                // Teach books are named 教材 plus the code, so code C yields 教材C.
                return new MockResponse().setBody("{\"success\":true,\"totalPage\":2,\"rows\":[{\"id\":7,\"title\":\"教材" + code + "\",\"info\":\"简介\"}]}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /** 把栏目放进一个页面，等前四个分类都到（下拉头与轮播头各占一行） */
    private static ListView show(FragmentActivity activity, Fragment fragment) throws Exception {
        // commitNow attaches the fragment at once, so getView returns its layout right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Six items: two header rows plus four category rows.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 6);
        return list;
    }

    @Test
    public void wallChartsLoadTheFirstFourCategoriesAndActOnARow() throws Exception {
        // A new activity for each test, so started intents come only from this fragment.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ListView list = show(activity, new ShuWuRead_GuaTuNewFragment());
        // The four wall chart categories are requested in this order, one request each.
        for (String type : new String[]{"自然科普", "农业科学", "实用生活", "医疗保健"}) {
            assertEquals(type, server.takeRequest().getRequestUrl().queryParameter("typeName"));
        }

        // Position 3 is the second category, index 1, past the two header rows.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("农业科学", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.gv_test);
        assertEquals("农业科学挂图", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_swrbtitle)).getText().toString());

        // A chart cell opens the web page activity with statistics extras, and index 5 of
        // tongji_extra holds the category name.
        grid.performItemClick(null, 0, 0);
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewWithTongjiActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("农业科学", chart.getStringArrayExtra("tongji_extra")[5]);

        // More passes the category index, here 1, as the position extra.
        row.findViewById(R.id.tv_seemore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuReadGuaTuMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("position"));

        // “换一批”：重新请求该分类
        row.findViewById(R.id.tv_update).performClick();
        // Five requests are the four initial loads plus the reload; the first four were already
        // taken, so the next one taken is the reload.
        TestSupport.waitFor(() -> server.getRequestCount() == 5);
        assertEquals("农业科学", server.takeRequest().getRequestUrl().queryParameter("typeName"));
    }

    @Test
    public void aTeachBookOpensItsDetailsAndMoreOpensItsCategory() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ListView list = show(activity, new ShuWuRead_TeachBookNewFragment());
        // Position 4 is the third teach book category, whose code is C.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("政策法规篇", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        GridView grid = (GridView) row.findViewById(R.id.gv_test);
        assertEquals("教材C", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_content)).getText().toString());
        // Opening a book stores the category code under teachbook_curcode as well as opening the
        // details screen.
        grid.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeachBookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("C", SharedPreferences.getInstance().getString("teachbook_curcode", ""));

        row.findViewById(R.id.tv_seemore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuReadTeachBookMoreActivity.class.getName(), more.getComponent().getClassName());
        // Position 4 minus the two headers gives position 2.
        assertEquals("2", more.getStringExtra("position"));
    }

    @Test
    public void aPeriodicalOpensItsIssuesAndMoreOpensItsCategory() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ListView list = show(activity, new ShuWuRead_QiKanNewFragment());
        // Position 2 is the first periodical category, code M09, so more later passes position 0.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("基础教育", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        GridView grid = (GridView) row.findViewById(R.id.gv_test);
        assertEquals("期刊M09", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_content)).getText().toString());
        // The periodical cell passes its pykm and stores the category code under qikan_curcode.
        grid.performItemClick(null, 0, 0);
        Intent issues = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuRead_QiKanDetailActivity.class.getName(), issues.getComponent().getClassName());
        assertEquals("pk-M09", issues.getStringExtra("pykm"));
        assertEquals("M09", SharedPreferences.getInstance().getString("qikan_curcode", ""));

        row.findViewById(R.id.tv_seemore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuReadQiKanMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("0", more.getStringExtra("position"));
    }

    @Test
    public void aMixedDigitalBookRowOpensTheBookAndReloadsItsOwnColumn() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ListView list = show(activity, new ShuWuRead_BookMixFragment());
        // Position 2 is the first digital book column, d1, the only column with a name.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("数字图书一", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        GridView grid = (GridView) row.findViewById(R.id.gv_test);
        assertEquals("数字书", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_content)).getText().toString());
        grid.performItemClick(null, 0, 0);
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuDigitalBookInfoActivity.class.getName(), book.getComponent().getClassName());
        // The book opens by its BookId.
        assertEquals("b1", book.getStringExtra("bookid"));

        row.findViewById(R.id.tv_seemore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuReadMixBookMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("0", more.getStringExtra("position"));

        // 数字图书分类的“换一批”按数字图书重新请求本分类
        for (int i = 0; i < 5; i++) {
            server.takeRequest();
        }
        row.findViewById(R.id.tv_update).performClick();
        // A sixth request means the reload has been sent.
        TestSupport.waitFor(() -> server.getRequestCount() == 6);
        RecordedRequest reload = server.takeRequest();
        // The reload goes to the column resources path and posts its column id, d1, in the body
        // rather than in the query.
        assertEquals("/ebook-service.example/fh_pubDucResServer/rest/getColumResByColumnId", reload.getRequestUrl().encodedPath());
        assertTrue(reload.getBody().readUtf8().contains("d1"));
    }
}
