/*
 * Covers the health and village hubs, their full news list and search screens, and the village
 * category screen, each run against a MockWebServer started per test. Each test hands answer()
 * path keys, some with a query, paired with page() bodies, and keeps the returned request list so
 * later checks can read the type, queryStr and other parameters by position. Screens opened by a
 * tap are reached through opened() or the next started intent. List contents are awaited with
 * waitFor because the pages fill after their calls return.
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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Healthy life and village building hubs: their news, the full news list, the search and the category pages. */
@RunWith(RobolectricTestRunner.class)
public class VillageAndHealthTest {
    /**
     * The news list and search endpoints. ARTICLE is one item whose id a1 comes back as the id
     * extra when a row is opened.
     */
    private static final String ARTICLES = "/cloud.example/znapp/api/NYAnswerAPI/GetInfoList";
    private static final String SEARCH = "/cloud.example/znapp/api/NYAnswerAPI/QueryInfoList";
    private static final String ARTICLE = "{\"id\":\"a1\",\"title\":\"高血压的饮食\",\"content\":\"少盐\",\"author\":\"李医生\","
            + "\"releaseTime\":\"2020-03-01\",\"resource\":\"健康报\"}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void healthHubShowsItsNewsAndOpensTheFullListAndASearch() throws Exception {
        // The keys carry query parts, so the hub's news call and the full list call get different
        // pages: one article for the hub with kindName 疾病:疾病, two for the list with 健康资讯.
        List<RecordedRequest> requests = answer(server, ARTICLES + "?kindName=疾病:疾病", page(1, ARTICLE),
                ARTICLES + "?kindName=健康资讯", page(1, ARTICLE, ARTICLE));
        JkshActivity activity = Robolectric.buildActivity(JkshActivity.class).setup().get();
        ListView news = activity.findViewById(R.id.lv_xwzx);
        TestSupport.waitFor(() -> news.getAdapter().getCount() == 1);
        // The hub sends its module name as the type parameter, and the full list sends the same
        // name in the second request.
        assertEquals("健康生活", requests.get(0).getRequestUrl().queryParameter("type"));

        // The hypertension shortcut opens search with the module name and a fixed keyword as
        // extras.
        activity.findViewById(R.id.tv_gxy).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(NCZLSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("健康生活", search.getStringExtra("TotalModelName"));
        assertEquals("高血压", search.getStringExtra("searchTex"));

        // The full list has two articles, and row 1 opens the first of them, so the list carries
        // one row before the articles, as the teach-book list does.
        activity.findViewById(R.id.rl_xwzx).performClick();
        Activity list = opened(activity);
        assertEquals("健康资讯", text(list, R.id.tv_title));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitFor(() -> rows(rows) == 2);
        assertEquals("健康生活", requests.get(1).getRequestUrl().queryParameter("type"));
        rows.performItemClick(null, 1, 1);
        assertEquals("a1", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void villageHubSearchesAHotQuestionAndRejectsAnEmptyKeyword() throws Exception {
        answer(server, ARTICLES + "?kindName=新闻资讯", page(1, ARTICLE));
        NczlActivity activity = Robolectric.buildActivity(NczlActivity.class).setup().get();
        ListView hot = activity.findViewById(R.id.lv_rdss);
        // The five hot questions are counted right after setup with no wait, unlike the news list,
        // which is awaited below.
        assertEquals(5, hot.getAdapter().getCount());
        ListView news = activity.findViewById(R.id.lv_xwzx);
        TestSupport.waitFor(() -> news.getAdapter().getCount() == 1);

        // Row 0 starts a search with that question as the keyword, under the village module name.
        hot.performItemClick(null, 0, 0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("乡村建设", search.getStringExtra("TotalModelName"));
        assertEquals("农村旱厕怎么改造？", search.getStringExtra("searchTex"));

        // After two taps with nothing typed, a toast asks for a keyword, no search starts and the
        // input stays visible.
        activity.findViewById(R.id.iv_operate).performClick();
        activity.findViewById(R.id.iv_operate).performClick();
        assertEquals("请输入检索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_search_content).getVisibility());
    }

    @Test
    public void villageHubHidesTheNewsHeaderWithoutNews() throws Exception {
        // The key has no query part, and the empty page it serves hides the news header and toasts
        // that there is no news.
        answer(server, ARTICLES, page(0));
        NczlActivity activity = Robolectric.buildActivity(NczlActivity.class).setup().get();
        View header = activity.findViewById(R.id.tv_xwzx);
        TestSupport.waitFor(() -> header.getVisibility() == View.GONE);
        assertEquals("没有相关资讯", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchShowsTheResultsAndRunsANewKeywordInPlace() throws Exception {
        // The first search, with keyword 高血压, gets one row, and the second SEARCH call gets an
        // empty page.
        List<RecordedRequest> requests = answer(server, SEARCH + "?queryStr=高血压", page(1, ARTICLE), SEARCH, page(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NCZLSearchActivity.class);
        intent.putExtra("TotalModelName", "健康生活");
        intent.putExtra("searchTex", "高血压");
        NCZLSearchActivity activity = Robolectric.buildActivity(NCZLSearchActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("健康生活", requests.get(0).getRequestUrl().queryParameter("type"));
        assertEquals("高血压", text(activity, R.id.tv_searchcontent));

        // Tap, type, tap: the new keyword goes out as queryStr in the second request on the same
        // screen. The header follows it, and the empty page shows the no-data panel.
        activity.findViewById(R.id.iv_operate).performClick();
        ((EditText) activity.findViewById(R.id.et_search_content)).setText("糖尿病");
        activity.findViewById(R.id.iv_operate).performClick();
        View noData = activity.findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE && rows(list) == 0);
        assertEquals("糖尿病", requests.get(1).getRequestUrl().queryParameter("queryStr"));
        assertEquals("糖尿病", text(activity, R.id.tv_searchcontent));
    }

    @Test
    public void charmingVillagesShowTheModelsAndHideAnEmptySection() throws Exception {
        // Three keys: the spider db gets one article, the cacv db one video item, and any other
        // news call an empty page. The test later waits for three requests to have arrived.
        List<RecordedRequest> requests = answer(server, ARTICLES + "?db=spider", page(1, ARTICLE),
                ARTICLES + "?db=cacv", page(1, "{\"title\":\"村容村貌\",\"videoUrl\":\"http://v.example/1.mp4\"}"), ARTICLES, page(0));
        NCZLModelDetailActivity activity = startCategory("魅力乡村");
        GridView villages = activity.findViewById(R.id.gv_mlxc);
        // The village grid has ten entries that are counted without waiting. Entry 8 opens a page
        // bundled in assets, whose file is found by dropping the asset URL prefix and checked for
        // its heading.
        assertEquals(10, villages.getAdapter().getCount());
        villages.performItemClick(null, 8, 0);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("news_url_extra");
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(Okio.buffer(Okio.source(in)).readUtf8().contains("<h3>江西省婺源县江湾镇</h3>"));
        }
        // The book section is gone once its empty reply returns, while the news section stays
        // visible with the one spider article.
        View books = activity.findViewById(R.id.rl_content4);
        TestSupport.waitFor(() -> books.getVisibility() == View.GONE && requests.size() == 3);
        ListView news = activity.findViewById(R.id.mlist2);
        TestSupport.waitFor(() -> news.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_content3).getVisibility());

        // The news header opens the full spider list with a qListText of three names joined by
        // colons.
        activity.findViewById(R.id.rl_content2).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(SanNongSpiderListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("魅力乡村:魅力乡村:美丽乡村", all.getStringExtra("qListText"));
    }

    @Test
    public void villagePlanningListsItsArticlesUnderItsCategory() throws Exception {
        // The planning category asks with its own kindName and shows the article in a
        // pull-to-refresh list titled with the category.
        answer(server, ARTICLES + "?kindName=村庄规划:村庄规划", page(1, ARTICLE), ARTICLES, page(0));
        NCZLModelDetailActivity activity = startCategory("村庄规划");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("村庄规划", text(activity, R.id.tv_title));
    }

    /**
     * Starts the category screen under the village module. Each test passes a different title and
     * checks different sections.
     */
    private static NCZLModelDetailActivity startCategory(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NCZLModelDetailActivity.class);
        intent.putExtra("TotalModelName", "乡村建设");
        intent.putExtra("title", title);
        return Robolectric.buildActivity(NCZLModelDetailActivity.class, intent).setup().get();
    }
}
