/*
 * Drives the two account-password login screens and the QQ and WeChat sign-in screens under
 * Robolectric, with a mock server that answers by path. Form posts to paths ending in CheckLogin
 * or UserInfoLogin are parsed into `logins` and answered with the current test's `loginReply`.
 * GetToken gets a fixed bearer token, and every other path gets flag 1. UserDao and SpUtils
 * singletons are reset before each test, so a login saved in one test cannot carry into the next.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;

import okhttp3.HttpUrl;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 账号密码登录（江苏用户与书屋/注册用户两个登录页），以及经 ShareSDK 替身的微信、QQ 登录。 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MockWebServer server;
    /**
     * Each test sets this before clicking login, and the dispatcher reads it on the server's
     * thread.
     */
    private String loginReply;
    /**
     * One entry per login form, parsed as a URL query so its fields can be read by name.
     */
    private final List<HttpUrl> logins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("CheckLogin") || path.endsWith("UserInfoLogin")) {
                    // The form-encoded body is put after a placeholder URL so that HttpUrl can
                    // parse its key=value pairs. Reading the body consumes it, so it is read only
                    // once.
                    logins.add(HttpUrl.parse("http://form/?" + request.getBody().readUtf8()));
                    return new MockResponse().setBody(loginReply);
                } else if (path.endsWith("GetToken")) {
                    // Together, token_type and access_token give "Bearer t1", the value the
                    // successful login expects in SpUtils.
                    return new MockResponse().setBody("{\"access_token\":\"t1\",\"token_type\":\"Bearer\"}");
                }
                return new MockResponse().setBody("{\"flag\":1}");
            }
        });
        TestSupport.resetSingleton(UserDao.class);
        TestSupport.resetSingleton(SpUtils.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void accountLoginSavesTheUserAndReturns() throws Exception {
        loginReply = "{\"flag\":1,\"data\":{\"UserName\":\"wang\",\"RealName\":\"王明\",\"Phone\":\"13800000000\","
                + "\"ZoneCode\":\"320102001001\",\"isStrong\":true,\"canQues\":false}}";
        Activity login = Robolectric.buildActivity(HeNanLoginActivity.class).setup().get();
        login.findViewById(R.id.bt_login).performClick();
        // The checks run in a fixed order: account, then password, then the agreement box. Each
        // click stops at the first failed check and shows its toast.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "wang");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "p1");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请阅读并同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // None of the three refused clicks reached the server.
        assertEquals(0, server.getRequestCount());

        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        // A successful login finishes the screen and stores the token from GetToken. The test
        // waits for both, since they complete off the main thread.
        TestSupport.waitFor(() -> login.isFinishing() && "Bearer t1".equals(SpUtils.getInstance(login).getString("auth_token", "")));
        // This screen sends the fields as UserName and PassWord.
        assertEquals("wang", logins.get(0).queryParameter("UserName"));
        assertEquals("p1", logins.get(0).queryParameter("PassWord"));
        assertEquals("王明", UserDao.getInstance().getHeNanUser().getRealName());
        // The login reply contains no password, so the saved password is the one that was typed.
        assertEquals("p1", UserDao.getInstance().getHeNanUser().getPassword());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The reply's isStrong true is kept under the key "verify_isStrong".
        assertTrue(SharedPreferences.getInstance().getBoolean("verify_isStrong", false));
        assertEquals("Bearer t1", SpUtils.getInstance(login).getString("auth_token", ""));
    }

    @Test
    public void aRefusedLoginKeepsTheScreen() throws Exception {
        // flag 0 refuses the login. The server's message is not shown; a fixed toast appears
        // instead.
        loginReply = "{\"flag\":0,\"message\":\"密码错误\"}";
        Activity login = Robolectric.buildActivity(HeNanLoginActivity.class).setup().get();
        type(login, R.id.et_account, "wang");
        type(login, R.id.et_password, "bad");
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        TestSupport.waitFor(() -> "用户名或密码不对，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码不对，请重试", ShadowToast.getTextOfLatestToast());
        // A refused login saves no user.
        assertFalse(UserDao.getInstance().isHenanLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeredUsersLogInWithThePrefixOnTheReaderScreen() throws Exception {
        loginReply = "{\"flag\":1,\"data\":{\"UserName\":\"hy_li\",\"NyUserName\":\"li\",\"RealName\":\"李华\"}}";
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The registered-user button changes the request: the typed "li" is sent as "hy_li", with
        // field names userName and pwd.
        login.findViewById(R.id.rbtn_selectzhuceuser).performClick();
        type(login, R.id.et_account, "li");
        type(login, R.id.et_password, "p2");
        login.findViewById(R.id.bt_login).performClick();
        // Success on this screen shows up as a logged-in UserDao user rather than as a finished
        // screen.
        TestSupport.waitFor(() -> UserDao.getInstance().isLogin());
        assertEquals("hy_li", logins.get(0).queryParameter("userName"));
        assertEquals("p2", logins.get(0).queryParameter("pwd"));
        assertEquals("李华", UserDao.getInstance().getUser().getRealName());
        assertEquals("p2", UserDao.getInstance().getUser().getPassword());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqAndWechatSignInAreCancelledByTheStandIn() throws Exception {
        Activity login = Robolectric.buildActivity(HeNanLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_thirdqlogin).performClick();
        // Confirming the dialog makes the login screen finish and start ThirdQLoginActivity, once
        // the main looper has run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertsure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(ThirdQLoginActivity.class.getName(), started.getComponent().getClassName());
        // The QQ screen is built from the very intent the login screen started.
        Activity qq = Robolectric.buildActivity(ThirdQLoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-in reports a cancellation toast and closes its screen.
        assertEquals("授权取消。。。", ShadowToast.getTextOfLatestToast());
        assertTrue(qq.isFinishing());

        Activity wechat = Robolectric.buildActivity(ThirdLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wechat.isFinishing());
        assertFalse(UserDao.getInstance().isLogin() || UserDao.getInstance().isHenanLogin());
        // Neither sign-in path sent a login or a token request.
        assertEquals(0, server.getRequestCount());
    }
}
