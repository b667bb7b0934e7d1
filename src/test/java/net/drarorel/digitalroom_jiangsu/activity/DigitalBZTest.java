/*
 * Tests the title list of one newspaper issue, opened with the paper's name and the issue number
 * in its intent. The screen requests that issue's titles, lists them, and opens the article detail
 * with the clicked row's id. An empty reply must leave the no-data panel visible and the progress
 * panel hidden.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newspaper archive: one issue's titles, each opening its article. */
@RunWith(RobolectricTestRunner.class)
public class DigitalBZTest {
    private static final String TITLES = "/library.example/api/CommonRes/GetBaoZhiTitleList";

    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * The two extras are sent as the query parameters name and qi; the issue number "12" also
     * builds the title "第 12 期".
     */
    private DigitalBZQiTitleListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DigitalBZQiTitleListActivity.class);
        intent.putExtra("digitalBZName", "农民日报");
        intent.putExtra("digitalBZqi", "12");
        return Robolectric.buildActivity(DigitalBZQiTitleListActivity.class, intent).setup().get();
    }

    @Test
    public void anIssueListsItsTitlesAndOpensAnArticle() throws Exception {
        replies.put(TITLES, "{\"flag\":1,\"data\":[{\"id\":\"a1\",\"title\":\"春耕生产有序推进\"}]}");
        DigitalBZQiTitleListActivity activity = open();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        // The adapter holds one row besides the titles, so a count above 1 means the single title
        // has arrived, at position 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);

        assertEquals("第 12 期", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("农民日报", replies.last(TITLES).getRequestUrl().queryParameter("name"));
        assertEquals("12", replies.last(TITLES).getRequestUrl().queryParameter("qi"));
        // Position 1 is the only title, so the detail screen started from it gets the id "a1".
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DigitalBZSpiderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("id"));
    }

    @Test
    public void anEmptyIssueShowsNoData() throws Exception {
        replies.put(TITLES, "{\"flag\":1,\"data\":[]}");
        DigitalBZQiTitleListActivity activity = open();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        // Both panels sit inside the list's empty view. The reply arrives asynchronously, so the
        // test waits on the no-data panel and only then checks that the progress panel is GONE.
        final View noData = list.getEmptyView().findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getEmptyView().findViewById(R.id.rl_progress).getVisibility());
    }
}
