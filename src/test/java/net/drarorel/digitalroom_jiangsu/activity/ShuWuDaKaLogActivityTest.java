/*
 * Checks the sign-in records list for a logged-in user, fed by a MockWebServer whose replies are
 * queued per test in request order. setUp starts the server, resets UserDao and saves a user whose
 * name must come back as the userName query parameter. The first test pages through two pages by
 * scrolling to the last row; the second gives an empty first page and expects the no-data view.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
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

/** 打卡记录：登录用户的打卡记录按页加载，没有记录时显示无数据 */
@RunWith(RobolectricTestRunner.class)
public class ShuWuDaKaLogActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"zhang\"}", HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Builds one page of JSON with one record per name, commas only between entries, and totalPage
     * fixed at 2: two names yield a data array of two objects, each with SignCount 3.
     */
    private static String page(String... names) {
        StringBuilder rows = new StringBuilder();
        for (String name : names) {
            rows.append(rows.length() == 0 ? "" : ",")
                    .append("{\"ResName\":\"").append(name).append("\",\"ResTypeStr\":\"图书\",\"SignCount\":3}");
        }
        return "{\"flag\":1,\"totalPage\":2,\"data\":[" + rows + "]}";
    }

    @Test
    public void showsTheUsersRecordsPageByPage() throws Exception {
        server.enqueue(new MockResponse().setBody(page("稻田养鱼", "果树修剪")));
        server.enqueue(new MockResponse().setBody(page("家庭养鸡")));
        ShuWuDaKaLogActivity activity = Robolectric.setupActivity(ShuWuDaKaLogActivity.class);
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Position 0 of the list's adapter is not a record (the first record is read at 1), so a
        // count above 1 means the first page has arrived.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);

        RecordedRequest first = server.takeRequest();
        assertTrue(first.getPath(), first.getPath().startsWith("/portal.example/api/SignIn/GetSignInRecords?"));
        assertEquals("zhang", first.getRequestUrl().queryParameter("userName"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("稻田养鱼", ((TextView) row.findViewById(R.id.tv_source_title)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_source_count)).getText().toString());

        // 滑到底加载第二页，追加在后面
        list.setSelection(list.getAdapter().getCount() - 1);
        // Two records plus the leading entry make 3; the appended third record lifts the count to
        // 4, ending the wait.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 3);
        assertEquals("2", server.takeRequest().getRequestUrl().queryParameter("pageIndex"));
        assertEquals("家庭养鸡", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tv_source_title)).getText().toString());

        // 第二页是最后一页：再滑到底不再请求
        list.setSelection(list.getAdapter().getCount() - 1);
        // With an always-true condition the wait ends on its first check; the count of 2 then
        // shows that totalPage 2 stopped a third request.
        TestSupport.waitFor(() -> true);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void anEmptyFirstPageShowsNoData() throws Exception {
        // This reply has no totalPage, and its empty data array must reveal the ll_data child of
        // the list's empty view.
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"data\":[]}"));
        ShuWuDaKaLogActivity activity = Robolectric.setupActivity(ShuWuDaKaLogActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh);
        final View noData = list.getRefreshableView().getEmptyView().findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(activity.getString(R.string.no_data),
                ((TextView) noData.findViewById(R.id.tv_sign)).getText().toString());
    }
}
