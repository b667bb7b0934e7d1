/*
 * Opens the village-topic screen against a mock server and follows one topic end to end. The
 * topic's first article page is requested with its own code, and the late sub-catalog reply makes
 * the list reload with the first sub-category. Tapping another sub-category reloads again and
 * stores its name. Tapping an article opens the web view and sends a statistics record. The
 * dispatcher shapes reply timing, and codes() reads the recorded list requests back in order.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Village topics: a tab per topic, its sub-catalog narrowing the article list, an article opened and counted. */
@RunWith(RobolectricTestRunner.class)
public class RDZTTest {
    /**
     * Request paths the dispatcher answers and the test inspects: the article list, the
     * sub-catalog and the statistics record.
     */
    private static final String LIST = "/bookroom-api.example/api/CommonRes/GetRDZTResListNew";
    private static final String CATALOG = "/bookroom-api.example/api/CommonRes/GetChildZTCategory";
    private static final String TONGJI = "/reading.example/api/OpRecord/AddRecord";

    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // The base dispatcher's reply is taken first and only reshaped for the sub-catalog
            // path.
            MockResponse response = super.dispatch(request);
            // Every path other than the sub-catalog keeps the base reply unchanged.
            if (!request.getPath().contains("GetChildZTCategory")) {
                return response;
            }
            // 只有第一个主题有子分类，且晚于它的第一页列表到达
            return "09313".equals(request.getRequestUrl().queryParameter("code"))
                    ? response.setBodyDelay(300, TimeUnit.MILLISECONDS) : new MockResponse().setBody("{\"flag\":1,\"data\":[]}");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        replies.put(LIST, "{\"flag\":1,\"data\":[{\"Title\":\"乡村振兴战略\",\"FileName\":\"NCJJ2020\",\"AbstractChn\":\"摘要\"}]}");
        replies.put(CATALOG, "{\"flag\":1,\"data\":[{\"Code\":\"L11\",\"Name\":\"全面发力\"},{\"Code\":\"L12\",\"Name\":\"产业兴旺\"}]}");
        replies.put(TONGJI, "{\"flag\":1}");
        // The singleton is reset before saving, so each run starts from a fresh instance holding
        // only the user wang.
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /** 第一个主题（乡村振兴）依次请求的列表分类 */
    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (RecordedRequest request : replies.all(LIST)) {
            String code = request.getRequestUrl().queryParameter("code");
            // A code is dropped only when it starts with 0931 and is not 09313, which removes list
            // requests made for other topics while keeping the first topic's own code and its
            // sub-category codes; e.g. 09313 and L11 are kept, 09314 is dropped.
            if (!code.startsWith("0931") || code.equals("09313")) {
                codes.add(code);
            }
        }
        return codes;
    }

    @Test
    public void aTopicListsItsArticlesByCatalogAndOpensOne() throws Exception {
        RDZTActivity activity = Robolectric.buildActivity(RDZTActivity.class).setup().get();
        // Nine tabs, one per topic; fragment 0 is the first topic's page, whose grid holds the
        // sub-catalog and whose list holds the articles.
        assertEquals(9, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        View topic = activity.getSupportFragmentManager().getFragments().get(0).getView();
        final GridView catalog = (GridView) topic.findViewById(R.id.gv_models);
        final ListView list = ((PullToRefreshListView) topic.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Waits until the list has been requested again with L11 and its adapter holds more than
        // one entry, so the article row is in.
        TestSupport.waitFor(() -> codes().contains("L11") && list.getAdapter().getCount() > 1);

        // The order shows the sequence: the topic's own code first, then L11, the first
        // sub-category, once the delayed catalog reply arrives.
        assertEquals(Arrays.asList("09313", "L11"), codes());
        assertEquals(2, catalog.getAdapter().getCount());

        // 列表请求未答完时点击会被忽略，故点到它发出为止
        TestSupport.waitFor(() -> catalog.performItemClick(null, 1, 1) && codes().size() >= 3);
        // Position 1 in the catalog grid is the second sub-category, so the third list request
        // carries L12.
        assertEquals("L12", codes().get(2));
        assertEquals("产业兴旺", SharedPreferences.getInstance().getString("rdzt_codename", ""));

        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        // Position 1 is the first article row; the URL extra ends with the FileName from the list
        // reply.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url_extra").endsWith("filename=NCJJ2020"));
        // The statistics request may still be in flight after the tap, so it is awaited before its
        // title parameter is read.
        TestSupport.waitFor(() -> replies.last(TONGJI) != null);
        assertEquals("乡村振兴战略", ReplyByPath.param(replies.last(TONGJI), "title"));
    }
}
