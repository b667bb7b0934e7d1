/*
 * Drives the registration screen under Robolectric against a mock HTTP server. setUp queues one
 * area reply per level from city down to village, builds the activity, waits for the village label
 * to fill, then drains those four recorded requests so that each test's takeRequest sees only its
 * own calls. Tests fill the phone and both password fields, pick a role from the popup and press
 * register. Any reply a click needs is queued before the click, in the order the activity sends
 * its requests.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.HttpUrl;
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
import org.robolectric.shadows.ShadowToast;

/** 注册：地区逐级拉取到村，读者带村的地区码注册，注册成功后记积分并关闭。 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private MockWebServer server;
    private Regist_henanActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Each row is a name and a code, and the codes lengthen level by level: 3201, 320102,
        // 320102001, 320102001001. The village code is the one registration must send as zoneCode.
        String[][] areas = {{"南京市", "3201"}, {"玄武区", "320102"}, {"孝陵卫街道", "320102001"}, {"钟灵村", "320102001001"}};
        for (String[] area : areas) {
            // Queued replies are served first in, first out, so the row order must match the order
            // in which the screen asks for each level.
            server.enqueue(new MockResponse().setBody("{\"flag\":1,\"data\":[{\"name\":\"" + area[0] + "\",\"code\":\"" + area[1] + "\"}]}"));
        }
        activity = Robolectric.buildActivity(Regist_henanActivity.class).setup().get();
        // The village label only fills once the last reply is used, so after this wait all four
        // area requests have been made.
        TestSupport.waitFor(() -> text(R.id.tv_cunji).equals("钟灵村"));
        // takeRequest blocks until a request is recorded; four were made, so each call returns at
        // once and clears one from the queue.
        for (int i = 0; i < areas.length; i++) {
            server.takeRequest();
        }
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void fill(String phone, String pwd, String confirm) {
        ((TextView) activity.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) activity.findViewById(R.id.et_pwd)).setText(pwd);
        ((TextView) activity.findViewById(R.id.et_pwdconfirm)).setText(confirm);
    }

    /**
     * The role choices live in a PopupWindow, so the click goes to a view inside the latest
     * popup's content. The first test shows that bar_publish_date yields 读者.
     */
    private void chooseRole(int button) {
        activity.findViewById(R.id.tv_selectRole).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    @Test
    public void readerRegistersWithTheVillageCode() throws Exception {
        assertEquals("南京市", text(R.id.tv_shiji));
        fill("13800000000", "abc123", "abc123");
        chooseRole(R.id.bar_publish_date);
        assertEquals("读者", text(R.id.tv_selectRole));
        // Two replies are queued, one for the register call and one for the points call that
        // follows it, as the request order checked below shows.
        server.enqueue(new MockResponse().setBody("{\"flag\":1}"));
        server.enqueue(new MockResponse().setBody("{\"flag\":1}"));
        activity.findViewById(R.id.btn_regist).performClick();
        TestSupport.waitFor(() -> activity.isFinishing());

        RecordedRequest register = server.takeRequest();
        assertEquals("/portal.example/api/Userinfo/Register", register.getPath());
        // The body is form-encoded. Putting it behind a dummy URL lets HttpUrl decode each field
        // as a query parameter.
        HttpUrl form = HttpUrl.parse("http://form/?" + register.getBody().readUtf8());
        assertEquals("13800000000", form.queryParameter("phone"));
        assertEquals("abc123", form.queryParameter("password"));
        // No province field is filled in, yet 江苏省 is still sent.
        assertEquals("江苏省", form.queryParameter("province"));
        assertEquals("320102001001", form.queryParameter("zoneCode"));
        assertEquals("reader", form.queryParameter("userRole"));
        assertEquals("/platform.example/api/JiFen/HandleJiFen", server.takeRequest().getPath());
        assertTrue(ShadowToast.showedToast("注册成功，快去登录吧"));
    }

    @Test
    public void eachFieldIsCheckedBeforeSending() throws Exception {
        activity.findViewById(R.id.btn_regist).performClick();
        assertEquals("手机号不可为空", ShadowToast.getTextOfLatestToast());
        // Seven digits is too short for a phone number, so this click stops at the phone check.
        fill("1380000", "abc123", "abc123");
        activity.findViewById(R.id.btn_regist).performClick();
        assertEquals("手机号不对，请重新输入", ShadowToast.getTextOfLatestToast());
        fill("13800000000", "abc123", "abc124");
        activity.findViewById(R.id.btn_regist).performClick();
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        fill("13800000000", "abc123", "abc123");
        activity.findViewById(R.id.btn_regist).performClick();
        // With phone and passwords valid, the missing role is the last check that blocks sending.
        assertEquals("请选择您的角色", ShadowToast.getTextOfLatestToast());
        // getRequestCount also counts requests that were already taken. Four is exactly the area
        // requests from setUp, so none of the refused clicks reached the server.
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void aRefusedRegistrationShowsTheServerMessageAndStays() throws Exception {
        fill("13800000000", "abc123", "abc123");
        chooseRole(R.id.bar_browse_count);
        // Only the register reply is queued, since a flag of 0 must not lead on to the points
        // call.
        server.enqueue(new MockResponse().setBody("{\"flag\":0,\"message\":\"该手机号已注册\"}"));
        activity.findViewById(R.id.btn_regist).performClick();
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // bar_browse_count maps to the role value volunteer.
        assertEquals("volunteer", HttpUrl.parse("http://form/?" + server.takeRequest().getBody().readUtf8()).queryParameter("userRole"));
        assertFalse(activity.isFinishing());
    }
}
