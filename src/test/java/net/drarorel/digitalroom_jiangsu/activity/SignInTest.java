/*
 * Tests the sign-in calendar and the on-device sign log against a MockWebServer whose dispatcher
 * answers by path. GetUserSignInfo gets fixed sign counts, GetSignRecord gets the field
 * signRecords and has its month noted in signTime, and any other path gets a plain success. Each
 * test sets signRecords, starts QiandaoLogActivity from the host activity and opens it with
 * opened(); setUp resets UserDao and SignLogDao and saves a user first.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Calendar;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.SignLogDao;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.User;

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
import org.robolectric.shadows.ShadowToast;

/** 签到日历：签到次数、当月记录、签到后本地记下一条，本地记录页列出它们。 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private MockWebServer server;
    private Activity host;
    private String signRecords;
    private String signTime;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("GetUserSignInfo")) {
                    return new MockResponse().setBody("{\"continueSignNum\":3,\"totalSignNum\":12}");
                } else if (path.endsWith("GetSignRecord")) {
                    // Runs on the server's thread; the first test reads signTime only after
                    // waiting for the request count to reach 2.
                    signTime = request.getRequestUrl().queryParameter("time");
                    return new MockResponse().setBody(signRecords);
                }
                // Any other path gets this success reply, so the sign-in request, the third one
                // made, succeeds.
                return new MockResponse().setBody("{\"flag\":1,\"reason\":\"\"}");
            }
        });
        TestSupport.resetSingleton(UserDao.class);
        TestSupport.resetSingleton(SignLogDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王明\"}", User.class));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Builds whatever activity the host last started; to follow a screen started by another
     * activity, a test reassigns host first, as before the photo tap.
     */
    private Activity opened() throws Exception {
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInIsSentOnceAndLoggedOnTheDevice() throws Exception {
        signRecords = "{\"flag\":1,\"list\":[{\"time\":\"2024-05-02\"}]}";
        QiandaoLogActivity.startActivity(host, new Gson().fromJson("{\"RealName\":\"王明\"}", HeNanUser.class), false);
        Activity calendar = opened();
        // Two requests are expected at open, the counts and the month's records; waiting on both
        // keeps signTime from being read early.
        TestSupport.waitFor(() -> text(calendar, R.id.me_totalsignnum).equals("12") && server.getRequestCount() == 2);
        assertEquals("3", text(calendar, R.id.me_continuesignnum));
        assertEquals("王明", text(calendar, R.id.tv_username));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so index 4 plus 1 with %02d gives 05 after the year and a
        // dash.
        assertEquals(String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), signTime);

        calendar.findViewById(R.id.btn_sign).performClick();
        TestSupport.waitFor(() -> text(calendar, R.id.btn_sign).equals("今日已签到"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // A second tap on the same day only toasts; the request count stays at 3, so the sign-in
        // was sent once.
        calendar.findViewById(R.id.btn_sign).performClick();
        assertEquals("今天已经签到了哦，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.getRequestCount());

        host = calendar;
        calendar.findViewById(R.id.civ_photo).performClick();
        Activity log = opened();
        ListView list = log.findViewById(R.id.lv_signlog);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, log.findViewById(R.id.tv_warn).getVisibility());
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        // The row text is the 1-based index, the user's real name, three spaces and the signtime
        // that the sign-in stored in SignLogDao.
        assertEquals("1. 王明   " + SignLogDao.getInstance().selectAll().get(0).getSigntime(), row.getText().toString());
    }

    @Test
    public void anEmptyMonthIsSaidAndAFutureMonthIsNotAskedFor() throws Exception {
        signRecords = "{\"flag\":1,\"list\":[]}";
        // The true flag opens the calendar already marked as signed today, without any tap.
        QiandaoLogActivity.startActivity(host, new Gson().fromJson("{\"RealName\":\"王明\"}", HeNanUser.class), true);
        Activity calendar = opened();
        assertEquals("今日已签到", text(calendar, R.id.btn_sign));
        TestSupport.waitFor(() -> "咦，该月份没有签到记录哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("咦，该月份没有签到记录哦", ShadowToast.getTextOfLatestToast());

        // Moving to the month after the current one only toasts, so the count stays at the 2
        // requests made at open.
        calendar.findViewById(R.id.iv_right).performClick();
        assertEquals("展望未来是好事，要继续努力哦", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getRequestCount());

        // SignLogDao was reset in setUp and nothing was signed, so the local log shows its warning
        // and hides the list.
        Activity log = Robolectric.buildActivity(SignLogLocalActivity.class).setup().get();
        assertEquals(View.VISIBLE, log.findViewById(R.id.tv_warn).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.lv_signlog).getVisibility());
    }
}
