/*
 * Tests the column screen, a TabLayout whose fragments each fetch a spider article list from one
 * endpoint. ReplyByPath is the dispatcher: it answers by the paths registered with put and keeps
 * the requests, so last() and param() can read what a column sent. The checked column is the
 * second fragment in the manager. Its request carries type, kindName and db, its rows show the
 * content with the line break removed and a joined source line, and clicking a row opens the
 * spider detail screen with the article id.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 不忘初心: a tab per column; a column lists its articles and opens one, or says it has none. */
@RunWith(RobolectricTestRunner.class)
public class DZ_buwangchuxinActivityTest {
    private static final String LIST = "/cloud.example/znapp/api/NYAnswerAPI/GetInfoList";

    private MockWebServer server;
    /**
     * Created with the test instance and installed as the dispatcher in setUp, so replies put into
     * it in a test serve that test's server.
     */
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

    private View column(DZ_buwangchuxinActivity activity) {
        // The fragment at index 1 of the manager's list, in the order the fragments were added;
        // both tests check this one column.
        return activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    @Test
    public void aColumnListsItsArticlesAndOpensOne() throws Exception {
        replies.put(LIST, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"id\":\"a7\",\"title\":\"学习笔记\",\"content\":\"第一段\\n第二段\","
                + "\"author\":\"李华\",\"releaseTime\":\"2021-07-01\",\"resource\":\"人民网\"}]}");
        DZ_buwangchuxinActivity activity = Robolectric.buildActivity(DZ_buwangchuxinActivity.class).setup().get();
        assertEquals("红色期刊", ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        final ListView list = ((PullToRefreshListView) column(activity).findViewById(R.id.lv_post)).getRefreshableView();
        // A count above 1 means data has arrived, since the header alone counts as 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        RecordedRequest request = replies.last(LIST);
        assertEquals("不忘初心", ReplyByPath.param(request, "type"));
        assertEquals("高层动态", ReplyByPath.param(request, "kindName"));
        assertEquals("spider", ReplyByPath.param(request, "db"));
        View row = list.getAdapter().getView(1, null, list);
        // The line break inside the content is removed: "第一段\n第二段" becomes "第一段第二段".
        assertEquals("第一段第二段", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Author, release date and source are joined by two spaces.
        assertEquals("李华  2021-07-01  人民网", ((TextView) row.findViewById(R.id.tv_other)).getText().toString());

        // A null view is accepted here; position 1 is the first article below the header.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SanNongSpiderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a7", detail.getStringExtra("id"));
    }

    @Test
    public void anEmptyOrFailedColumnShowsNoData() throws Exception {
        // No reply is registered for the list path, so whatever the dispatcher returns for it,
        // whether an empty or a failed list, must end in the no-data view.
        DZ_buwangchuxinActivity activity = Robolectric.buildActivity(DZ_buwangchuxinActivity.class).setup().get();
        final View column = column(activity);
        final ListView list = ((PullToRefreshListView) column.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitFor(() -> list.getEmptyView().findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data),
                ((TextView) list.getEmptyView().findViewById(R.id.tv_sign)).getText().toString());
    }
}
