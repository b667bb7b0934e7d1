/*
 * Exercises the category detail screens, healthy life, village building and topic, each a
 * TabLayout over a ViewPager whose fragments hold pull-to-refresh lists filled from one article
 * endpoint. Most tests pass answer() a path with a kindName query and a one-article page, then the
 * bare path with an empty page, and expect only the tab that sent that kindName to show a row. The
 * tests check tab counts, the type each request carried, opening a row, the no-data view and
 * paging. The helpers at the end start an activity with its model extra under the key that class
 * reads, and reach a tab's list through the pager adapter.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.page;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.rows;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.drarorel.digitalroom_jiangsu.ListScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Healthy life and village building: a category's tabs, each a paged list of crawled articles of its own kind. */
@RunWith(RobolectricTestRunner.class)
public class CategoryArticlesTest {
    /**
     * Every category and tab uses this one endpoint; they differ only in query parameters such as
     * type, kindName and pageIndex.
     */
    private static final String ARTICLES = "/cloud.example/znapp/api/NYAnswerAPI/GetInfoList";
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
    public void healthCategoryShowsItsTabsAndOpensAnArticle() throws Exception {
        // The first tab is expected to ask with kindName 疾病:全部, the page title and a tab name
        // joined by a colon; any other request gets an empty page.
        List<RecordedRequest> requests = answer(server, ARTICLES + "?kindName=疾病:全部", page(1, ARTICLE), ARTICLES, page(0));
        // This screen reads its module from "totalModelName", while the village screen below uses
        // "TotalModelName".
        JKSH_ModelDetailActivity activity = start(JKSH_ModelDetailActivity.class, "totalModelName", "健康生活", "疾病");

        assertEquals("疾病", text(activity, R.id.tv_title));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("三高症", tabs.getTabAt(1).getText().toString());
        ListView list = list(activity, 0);
        TestSupport.waitFor(() -> rows(list) == 1);
        // The model extra is sent as the type of every request, and the set collapses repeats to
        // one entry.
        assertEquals("[健康生活]", types(requests));
        // Position 1 is the first article, because position 0 is the list header.
        assertEquals("少盐", text(list.getAdapter().getView(1, null, list), R.id.tv_content));

        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SanNongSpiderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a1", opened.getStringExtra("id"));
    }

    @Test
    public void villageCategoryAsksForEachTabUnderItsCategory() throws Exception {
        // Here only the second tab's kindName, 环境整治:污水治理, gets the article.
        List<RecordedRequest> requests = answer(server, ARTICLES + "?kindName=环境整治:污水治理", page(1, ARTICLE), ARTICLES, page(0));
        FZXC_ModelDetailActivity activity = start(FZXC_ModelDetailActivity.class, "TotalModelName", "乡村建设", "环境整治");

        assertEquals(6, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        // The pager keeps the neighbouring page built, so the second tab's view exists without
        // switching to it.
        ListView second = list(activity, 1);
        TestSupport.waitFor(() -> rows(second) == 1);
        assertEquals("[乡村建设]", types(requests));
        // The first tab got the empty page, which proves the reply reached the tab whose kindName
        // matched.
        assertEquals(0, rows(list(activity, 0)));
    }

    @Test
    public void topicPageRepeatsItsTitleAndAsksByTitleAlone() throws Exception {
        // The kindName matched for the topic page does not contain the topic title passed in the
        // intent.
        List<RecordedRequest> requests = answer(server, ARTICLES + "?kindName=标题：防治", page(1, ARTICLE), ARTICLES, page(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JKSH_ZhuantiDetailActivity.class);
        intent.putExtra("title", "高血压");
        JKSH_ZhuantiDetailActivity activity = Robolectric.buildActivity(JKSH_ZhuantiDetailActivity.class, intent).setup().get();

        // The intro text is the title repeated three times.
        assertEquals("高血压高血压高血压", text(activity, R.id.tv_zhuantiContent));
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        ListView second = list(activity, 1);
        TestSupport.waitFor(() -> rows(second) == 1);
        assertEquals("[]", types(requests));
    }

    @Test
    public void anEmptyListShowsNoData() throws Exception {
        // Every list request gets an empty page, in any tab.
        answer(server, ARTICLES, page(0));
        FZXC_ModelDetailActivity activity = start(FZXC_ModelDetailActivity.class, "TotalModelName", "乡村建设", "政策权益");

        // The no-data view is looked up in the fragment's own layout.
        View noData = fragmentView(activity, 0).findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(fragmentView(activity, 0), R.id.tv_sign));
    }

    @Test
    public void theLastRowLoadsTheNextPageUntilTheLastOne() throws Exception {
        // Every request claims two pages in total, each holding the same single article.
        List<RecordedRequest> requests = answer(server, ARTICLES, page(2, ARTICLE));
        FZXC_ModelDetailActivity activity = start(FZXC_ModelDetailActivity.class, "TotalModelName", "乡村建设", "政策权益");
        ListView list = list(activity, 0);
        TestSupport.waitFor(() -> rows(list) == 1);

        // Selecting the last row (position 1: header, then one article) triggers the load of page
        // 2, which adds a second row.
        list.setSelection(1);
        TestSupport.waitFor(() -> rows(list) == 2);
        assertEquals("2", requests.get(1).getRequestUrl().queryParameter("pageIndex"));
        // Page 2 of 2 is already loaded, so reaching the last row again must send no third
        // request; idle() runs pending work before the count is checked.
        list.setSelection(2);
        ListScreenSupport.idle();
        assertEquals(2, requests.size());
    }

    /** The distinct "type" (module) every article request was sent with. */
    private static String types(List<RecordedRequest> requests) {
        // A TreeSet drops duplicates and sorts, so the string does not depend on the order of the
        // requests.
        Set<String> types = new TreeSet<>();
        for (RecordedRequest request : requests) {
            types.add(request.getRequestUrl().queryParameter("type"));
        }
        return types.toString();
    }

    /**
     * modelKey differs between screen classes, so callers pass the key that each class reads.
     */
    private static <T extends Activity> T start(Class<T> type, String modelKey, String model, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(modelKey, model);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View fragmentView(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // This relies on getItem returning the fragment that the pager has already attached; a new
        // instance would have no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static ListView list(Activity activity, int tab) {
        return ((PullToRefreshListView) fragmentView(activity, tab).findViewById(R.id.lv_post)).getRefreshableView();
    }
}
