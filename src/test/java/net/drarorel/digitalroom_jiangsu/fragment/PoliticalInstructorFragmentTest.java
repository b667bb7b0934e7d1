/*
 * Hosts the instructor list fragment against a mock server and checks that the type index chooses
 * the userType parameter and that the logged-in UserName is sent. It also checks that a row with a
 * phone opens the dialler while a row without one opens nothing. Finally, refreshing with a
 * keyword and an order reloads the list, and an empty page shows the no-data view.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.page;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.rows;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.ListScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Political instructors: technicians or model households, each row dials its phone. */
@RunWith(RobolectricTestRunner.class)
public class PoliticalInstructorFragmentTest {
    private static final String LIST = "/expert.example/expertApi/api/GetNJYOrSFH/GetYptInfo";
    /**
     * This instructor has a phone, so clicking the row must start a dial intent.
     */
    private static final String ZHAO = "{\"realName\":\"赵六\",\"unit\":\"东山镇农技站\",\"phone\":\"13800000000\"}";
    /**
     * The phone is empty, so clicking this row must start nothing.
     */
    private static final String SUN = "{\"realName\":\"孙七\",\"unit\":\"西山村\",\"phone\":\"\"}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
        // The saved UserName is the userName query parameter the list request must carry.
        ListScreenSupport.loginHeNan("{\"UserName\":\"hy_13900000000\",\"RealName\":\"周八\",\"Phone\":\"13900000000\"}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void listsTheInstructorsOfTheTypeAndDialsOne() throws Exception {
        // answer records each request the server receives on LIST into the returned list, so the
        // first entry is the initial load.
        List<RecordedRequest> requests = answer(server, LIST, page(1, ZHAO, SUN));
        // Type index 1 maps to the userType 科技示范户; index 0, in the next test, maps to 技术指导员.
        FragmentActivity activity = host(PoliticalInstructorFragment.newInstance(1));
        ListView list = list(activity);
        TestSupport.waitFor(() -> rows(list) == 2);

        HttpUrl asked = requests.get(0).getRequestUrl();
        assertEquals("科技示范户", asked.queryParameter("userType"));
        assertEquals("hy_13900000000", asked.queryParameter("userName"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("东山镇农技站", text(row, R.id.tv_unit));
        // Position 1 is the first row after the list header, the one with a phone, so the dial
        // data is tel: followed by that phone.
        list.performItemClick(row, 1, 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        // Position 2 is the row with an empty phone, so no activity is started.
        list.performItemClick(null, 2, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refreshingWithFiltersReloadsAndAnEmptyAnswerShowsNoData() throws Exception {
        List<RecordedRequest> requests = answer(server, LIST, page(1, ZHAO));
        AppBaseFragment fragment = PoliticalInstructorFragment.newInstance(0);
        FragmentActivity activity = host(fragment);
        ListView list = list(activity);
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("技术指导员", requests.get(0).getRequestUrl().queryParameter("userType"));

        // An empty page is registered before refreshing, and a new list collects the refresh
        // request.
        List<RecordedRequest> refreshed = answer(server, LIST, page(0));
        // The keyword and order given here come back as the keyWord and paiXu query parameters.
        fragment.refreshData(320100, 0, "赵", "desc");
        // ll_data is the no-data view, shown once the empty page has loaded.
        View noData = activity.findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        HttpUrl asked = refreshed.get(0).getRequestUrl();
        assertEquals("赵", asked.queryParameter("keyWord"));
        assertEquals("desc", asked.queryParameter("paiXu"));
        assertEquals(0, rows(list));
    }

    /**
     * Returns the inner ListView wrapped by the pull-to-refresh view; its first data row sits at
     * position 1.
     */
    private static ListView list(FragmentActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_expert)).getRefreshableView();
    }
}
