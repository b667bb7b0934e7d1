/*
 * Robolectric tests drive the personal certification screen against a MockWebServer whose
 * dispatcher answers every request with the current certify JSON, except the submit path. That
 * path records the request and swaps certify to an under-review record, so the query that follows
 * a submit sees the new state. Each test resets the singletons and saves a user; open then stores
 * a token, builds the activity and waits until the status text fills in. The tests click through
 * type choice, picture picking and saving, toggle modify on a refused record, or check that
 * nothing is requested without a token.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 我的认证：未申请时选类型和图片提交，提交后重新查询显示审核中；未通过时可修改。 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCertifyTest {
    private MockWebServer server;
    /**
     * JSON object the dispatcher wraps as "data" for every query; open sets it before the activity
     * starts, and a submit overwrites it with status "0".
     */
    private String certify;
    /**
     * Submit requests kept in arrival order, so the test can read the multipart body of the first
     * one.
     */
    private final List<RecordedRequest> submits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching on the path suffix finds the submit whatever prefix comes before it.
                if (request.getRequestUrl().encodedPath().endsWith("AddOrEditAuthinfo")) {
                    submits.add(request);
                    certify = "{\"AuthStatus\":\"0\",\"AuthType\":\"5\",\"AuthTypeStr\":\"农业专家\",\"AuthPics\":[\"/pics/a.jpg\"]}";
                    return new MockResponse().setBody("{\"flag\":1}");
                }
                // Every other request, including the first query and the query after a submit,
                // gets flag 1 with whatever certify holds at that moment.
                return new MockResponse().setBody("{\"flag\":1,\"data\":" + certify + "}");
            }
        });
        // Both singletons are reset so a user or token from an earlier test does not carry over;
        // the user is saved only after the reset.
        TestSupport.resetSingleton(UserDao.class);
        TestSupport.resetSingleton(SpUtils.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Activity open(String status) throws Exception {
        certify = status;
        // The token, with a 3600 lifetime, is stored before the activity is built so the query
        // made on creation can send it; withoutATokenNothingIsAsked skips this step.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).setString("auth_token", "Bearer t1", 3600);
        Activity activity = Robolectric.buildActivity(MyPersonalCertifyActivity.class).setup().get();
        // The query finishes off the main thread, so the helper polls for a non-empty status
        // instead of asserting right after setup.
        TestSupport.waitFor(() -> text(activity, R.id.tv_status).length() > 0);
        return activity;
    }

    @Test
    public void anApplicationIsSentAndThenShownAsUnderReview() throws Exception {
        Activity activity = open("{\"AuthStatus\":\"\",\"AuthPics\":[]}");
        assertEquals("未申请", text(activity, R.id.tv_status));
        // takeRequest yields the first recorded request, the initial query, which must carry the
        // stored token as Authorization.
        assertEquals("Bearer t1", server.takeRequest().getHeader("Authorization"));
        activity.findViewById(R.id.btn_save).performClick();
        // Saving before a type is chosen only shows this toast and sends nothing.
        assertEquals("请选择认证类型", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_selectcertify).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.lv_province);
        // Clicking row 3 of the type popup runs the adapter's own click handler; this row's choice
        // is later submitted as AuthType 5.
        types.getAdapter().getView(3, null, types).performClick();
        // The choice reaches the activity through the main looper, which is drained before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("农业专家", text(activity, R.id.tv_selectcertify));

        GridView grid = activity.findViewById(R.id.mygv);
        grid.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        // The pick intent started by the grid click is answered with RESULT_OK and a test picture
        // URI, adding one picture ahead of the trailing grid item, so the count becomes 2.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(TestPictures.picture()));
        assertEquals(2, grid.getAdapter().getCount());

        activity.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(() -> text(activity, R.id.tv_status).equals("正在审核...."));
        // The Content-Length and Content-Type part headers are stripped so the checks below can
        // match a part name directly followed by its blank line and value.
        String body = submits.get(0).getBody().readUtf8().replaceAll("\r\nContent-(Length|Type): [^\r]*", "");
        assertTrue(body.contains("name=\"AuthType\"\r\n\r\n5\r\n"));
        assertTrue(body.contains("name=\"file0\"; filename="));
        assertEquals("提交成功，请耐心等待审核通过", ShadowToast.getTextOfLatestToast());
        // After the re-query the grid holds only the one server picture, its relative path joined
        // to the picture host, and save is hidden while the record is under review.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("https://certify.example/pics/a.jpg", grid.getAdapter().getItem(0));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void aRefusedApplicationCanBeChanged() throws Exception {
        Activity activity = open("{\"AuthStatus\":\"2\",\"AuthType\":\"5\",\"AuthTypeStr\":\"农业专家\",\"AuthPics\":[\"/pics/a.jpg\"]}");
        assertEquals("很遗憾，未通过审核。", text(activity, R.id.tv_status));
        assertEquals("申请未通过", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_certifymodify).performClick();
        assertEquals("取消", text(activity, R.id.tv_certifymodify));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_save).getVisibility());
        // After modify is toggled on a refused record, item 1 is "none": the add-picture slot
        // after the single existing picture.
        assertEquals("none", ((GridView) activity.findViewById(R.id.mygv)).getAdapter().getItem(1));
    }

    @Test
    public void withoutATokenNothingIsAsked() throws Exception {
        Activity activity = Robolectric.buildActivity(MyPersonalCertifyActivity.class).setup().get();
        assertEquals("未监测到您账户的授权码，请重新登陆后重试", ShadowToast.getTextOfLatestToast());
        // Without a token the activity only toasts, so the server sees zero requests and the
        // status stays empty.
        assertEquals(0, server.getRequestCount());
        assertEquals("", text(activity, R.id.tv_status));
    }
}
