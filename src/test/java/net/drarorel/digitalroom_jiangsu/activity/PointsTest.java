/*
 * Robolectric tests cover the points record screens against a ReplyByPath-dispatched
 * MockWebServer. setUp resets the user singleton and stores a token; each test saves a user of the
 * model and role it needs, puts canned replies, builds the activity and waits for the asynchronous
 * replies before asserting. The detail screen combines an activity-name list, the base totals and
 * a per-day score map. The exchange record list unfolds delivery data on click and shows an empty
 * view when a search returns nothing, and the prize log formats times and warns when the list is
 * null.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.utils.html.DateUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points: the detail of a day, the exchange records and the prize records, as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        TestSupport.resetSingleton(UserDao.class);
        // The token is stored before any activity starts so every request can send it as
        // Authorization.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).setString("auth_token", "Bearer t1", 3600);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private void login(String role) {
        // The role decides the admin block: with "admin" ll_gly is shown, with "user" it is
        // hidden.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"UserRole\":\"" + role + "\"}", HeNanUser.class));
    }

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row view for the position and reads one of its texts.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private JFDJ_jfmxAcitivity detail(String day) throws Exception {
        // Each activity ID names the key jf_ID in the day record whose value a row shows; per the
        // asserts 1103 lands in lv_jfdes, 5 in lv_jfdes_gr and 2001 in lv_jfdes_gly.
        replies.put("/portal.example/api/Jifen/GetJiFenDesList", "{\"flag\":1,\"data\":[{\"jf_ActivityID\":\"1103\",\"jf_Name\":\"登录\"},"
                + "{\"jf_ActivityID\":\"2001\",\"jf_Name\":\"审核\"},{\"jf_ActivityID\":\"5\",\"jf_Name\":\"阅读\"}]}");
        replies.put("/portal.example/api/Jifen/GetJiFenBaseinfo", "{\"flag\":1,\"data\":{\"totalScore\":120,\"remainScore\":80,\"historyScore\":20}}");
        // day is spliced into a JSON array, so an empty string gives an empty data list.
        replies.put("/portal.example/api/Jifen/GetJiFenDetailList", "{\"flag\":1,\"data\":[" + day + "]}");
        JFDJ_jfmxAcitivity activity = Robolectric.buildActivity(JFDJ_jfmxAcitivity.class).setup().get();
        TextView total = activity.findViewById(R.id.tv_totaljf);
        TextView totalScore = activity.findViewById(R.id.tv_totalscore);
        // the totals and the day's list come in two replies
        TestSupport.waitFor(() -> total.getText().length() > 0 && !"--".contentEquals(totalScore.getText()));
        return activity;
    }

    @Test
    public void theDetailShowsTheTotalsAndTheDaysPointsPerActivity() throws Exception {
        login("admin");
        // jf_TotalScore 15 becomes "15积分", and each activity row shows its own value with the same
        // suffix.
        JFDJ_jfmxAcitivity activity = detail("{\"jf_TotalScore\":\"15\",\"jf_1103\":\"5\",\"jf_2001\":\"3\",\"jf_5\":\"7\"}");
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_totalscore)).getText().toString());
        assertEquals("80", ((TextView) activity.findViewById(R.id.tv_remainscore)).getText().toString());
        assertEquals("15积分", ((TextView) activity.findViewById(R.id.tv_totaljf)).getText().toString());
        ListView top = activity.findViewById(R.id.lv_jfdes);
        assertEquals("登录", row(top, 0, R.id.tv_dailytitle));
        assertEquals("5积分", row(top, 0, R.id.tv_jfdh_fz));
        assertEquals("7积分", row(activity.findViewById(R.id.lv_jfdes_gr), 0, R.id.tv_jfdh_fz));
        assertEquals("3积分", row(activity.findViewById(R.id.lv_jfdes_gly), 0, R.id.tv_jfdh_fz));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_gly).getVisibility());

        RecordedRequest request = replies.last("/portal.example/api/Jifen/GetJiFenDetailList");
        assertEquals("Bearer t1", request.getHeader("Authorization"));
        assertEquals("wang", request.getRequestUrl().queryParameter("username"));
        // The query date comes from the app's own DateUtil, so the format matches; the day detail
        // asks for today as both start and end.
        String today = DateUtil.getDateFromMillis(System.currentTimeMillis());
        assertEquals(today, request.getRequestUrl().queryParameter("starttime"));
        assertEquals(today, request.getRequestUrl().queryParameter("endtime"));
    }

    @Test
    public void aDayWithoutPointsAndAUserWhoIsNoAdmin() throws Exception {
        login("user");
        // An empty day shows "-" placeholders for the total and for each row.
        JFDJ_jfmxAcitivity activity = detail("");
        assertEquals("-积分", ((TextView) activity.findViewById(R.id.tv_totaljf)).getText().toString());
        assertEquals("-积分", row(activity.findViewById(R.id.lv_jfdes), 0, R.id.tv_jfdh_fz));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_gly).getVisibility());
    }

    @Test
    public void exchangeRecordsListAndUnfoldTheirDelivery() throws Exception {
        login("user");
        replies.put("/portal.example/api/Prize/GetDuiJiangPersonalList", "{\"flag\":1,\"totalPage\":1,\"data\":[{\"jp_name\":\"水杯\","
                + "\"dj_usescore\":\"50\",\"dj_statestr\":\"已发货\",\"dj_postcode\":\"SF01\",\"dj_datetime\":\"2024-05-01\"}]}");
        JFDJ_jfjlActivity activity = Robolectric.buildActivity(JFDJ_jfjlActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Adapter position 0 is not a record, so a count above 1 means the first record arrived.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        // The first recorded request is the list query, sent with the saved user name.
        assertEquals("wang", server.takeRequest().getRequestUrl().queryParameter("username"));

        View item = list.getAdapter().getView(1, null, list);
        assertEquals("消耗积分：50分", ((TextView) item.findViewById(R.id.tv_jxjf)).getText().toString());
        assertEquals(View.GONE, item.findViewById(R.id.ll_showarea).getVisibility());
        // Clicking the status unfolds the delivery area; the rebuilt row still shows it, so the
        // unfolded state is kept per position outside the view.
        item.findViewById(R.id.tv_fhzt).performClick();
        item = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.ll_showarea).getVisibility());
        assertEquals("快递单号：SF01", ((TextView) item.findViewById(R.id.tv_kddh)).getText().toString());

        // totalPage 0 with an empty list, so the search leaves only the non-record row and the
        // empty view shows its ll_data block.
        replies.put("/portal.example/api/Prize/GetDuiJiangPersonalList", "{\"flag\":1,\"totalPage\":0,\"data\":[]}");
        activity.findViewById(R.id.tv_search).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View empty = list.getEmptyView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void prizeRecordsShowWhatWasRedeemedOrSayThereIsNone() throws Exception {
        // This log works with the User model and RightFlag replies instead of HeNanUser and flag.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", User.class));
        replies.put("/points.example/jifenapi/jifen/getPersonRedeemList", "{\"RightFlag\":1,\"UserRedeemList\":[{"
                + "\"_UserRedeemPoints_UserOperation\":\"兑换\",\"_UserRedeemPoints_RedeemTime\":\"2024-05-01T10:00\","
                + "\"_UserRedeemPoints_GoodsName\":\"水杯\",\"_UserRedeemPoints_RedeemPoints\":50,\"_UserRedeemPoints_MailTime\":\"2024-06\"}]}");
        DuiJiangLogActivity activity = Robolectric.buildActivity(DuiJiangLogActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_jianglog);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("wang", server.takeRequest().getRequestUrl().queryParameter("UserName"));
        // The T separator of the redeem time becomes a space, the points are shown as given, and
        // the year-month mail time is shown with 年 and 月 suffixes.
        assertEquals("2024-05-01 10:00", row(list, 0, R.id.tv_jiangdate));
        assertEquals("50", row(list, 0, R.id.tv_jiangjifen));
        assertEquals("2024年06月", row(list, 0, R.id.tv_jiangpostdate));

        // A null UserRedeemList makes a freshly built screen show the no-data warning.
        replies.put("/points.example/jifenapi/jifen/getPersonRedeemList", "{\"RightFlag\":1,\"UserRedeemList\":null}");
        DuiJiangLogActivity none = Robolectric.buildActivity(DuiJiangLogActivity.class).setup().get();
        View warn = none.findViewById(R.id.tv_nodatawarn);
        TestSupport.waitFor(() -> warn.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, warn.getVisibility());
    }
}
