/*
 * Exercises the password-change, security-question and password-recovery screens against a local
 * MockWebServer. The first two tests use the server's default queue, so each body is enqueued
 * before the click or start that sends its request. Those requests are then read back with
 * takeRequest in the order they were sent. The recovery test switches to a path-based dispatcher
 * once parallel requests begin. Form bodies are decoded through form and text is set through type,
 * and each step checks a toast, a finishing activity, the login state or a decoded request field.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 修改密码、设置密保、用密保找回密码。 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Until a dispatcher is set, the server answers requests from the enqueued bodies in order.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
        // Both singletons are reset before each test, and a test that needs a user calls login
        // itself.
        TestSupport.resetSingleton(SpUtils.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static void login() {
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
    }

    /**
     * Sets the view's text directly instead of simulating keystrokes.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Request bodies are form-encoded. Placing one after a placeholder base URL and ? lets HttpUrl
     * parse and decode its fields as query parameters.
     */
    private static HttpUrl form(RecordedRequest request) {
        return HttpUrl.parse("http://form/?" + request.getBody().readUtf8());
    }

    @Test
    public void changingThePasswordLogsOut() throws Exception {
        login();
        Activity activity = Robolectric.buildActivity(PwdEditActivity.class).setup().get();
        type(activity, R.id.et_oldpwd, "old1");
        type(activity, R.id.et_newpwd, "new1");
        // The confirmation differs from the new password, so the click is rejected with a toast.
        type(activity, R.id.et_confirmnewpwd, "new2");
        activity.findViewById(R.id.tv_confirmpwd).performClick();
        assertEquals("两次输入新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_confirmnewpwd, "new1");
        // A flag 0 reply puts the server's message after the fixed failure text in the toast, and
        // the user stays logged in.
        server.enqueue(new MockResponse().setBody("{\"flag\":0,\"message\":\"旧密码错误\"}"));
        activity.findViewById(R.id.tv_confirmpwd).performClick();
        TestSupport.waitFor(() -> "提交失败旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交失败旧密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(UserDao.getInstance().isHenanLogin());

        // On flag 1 the activity finishes and the user is logged out.
        server.enqueue(new MockResponse().setBody("{\"flag\":1}"));
        activity.findViewById(R.id.tv_confirmpwd).performClick();
        TestSupport.waitFor(() -> activity.isFinishing());
        // The first recorded request is the rejected attempt, and the second is the one that
        // succeeded.
        server.takeRequest();
        RecordedRequest request = server.takeRequest();
        assertEquals("/service-a.example/api/Userinfo/EditPassword", request.getPath());
        HttpUrl form = form(request);
        assertEquals("wang", form.queryParameter("UserName"));
        assertEquals("old1", form.queryParameter("OldPassword"));
        assertEquals("new1", form.queryParameter("NewPassword"));
        assertFalse(UserDao.getInstance().isHenanLogin());
    }

    @Test
    public void securityQuestionIsShownAndSavedWithTheToken() throws Exception {
        login();
        // Enqueued before the activity is built because creating it sends the personal-info
        // lookup.
        server.enqueue(new MockResponse().setBody("{\"flag\":1,\"data\":{\"UserName\":\"wang\",\"Email\":\"w@b.cn\",\"SecQues\":\"2\",\"SecQuesDes\":\"猫\"}}"));
        Activity activity = Robolectric.buildActivity(PwdManageBackActivity.class).setup().get();
        TextView question = activity.findViewById(R.id.tv_question);
        TestSupport.waitFor(() -> question.getText().length() > 0);
        // The label is the SecQues number, a dot and the activity's own text for that question.
        // The SecQuesDes value from the reply is not what is shown.
        assertEquals("2.您最喜欢的动物？", question.getText().toString());
        HttpUrl lookup = server.takeRequest().getRequestUrl();
        assertEquals("/portal.example/api/Userinfo/GetPersonalInfo", lookup.encodedPath());
        assertEquals("wang", lookup.queryParameter("username"));

        // With no answer typed, saving stops at a toast.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写密保问题答案", ShadowToast.getTextOfLatestToast());

        // 选第四个问题，填答案，确认提交：没有令牌时不发送
        question.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_province);
        // Index 3 of the popup list is question 4, so the label switches to 4 and that question's
        // text.
        list.getAdapter().getView(3, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4.您最喜欢的书籍？", question.getText().toString());
        type(activity, R.id.et_answer, "红楼梦");
        activity.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未监测到您账户的授权码，请重新登陆后重试", ShadowToast.getTextOfLatestToast());

        // With a token stored under auth_token the same save goes out, and the stored value is
        // sent unchanged as the Authorization header.
        SpUtils.getInstance(activity).setString("auth_token", "Bearer t1", 3600);
        server.enqueue(new MockResponse().setBody("{\"flag\":1}"));
        activity.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> activity.isFinishing());
        // The lookup was already taken at the start and the tokenless attempt sent nothing, so the
        // next request is the save.
        RecordedRequest request = server.takeRequest();
        assertEquals("/books-api.example/api/Userinfo/EditSecInfo", request.getPath());
        assertEquals("Bearer t1", request.getHeader("Authorization"));
        HttpUrl form = form(request);
        assertEquals("4", form.queryParameter("SecQues"));
        assertEquals("红楼梦", form.queryParameter("SecAns"));
        // Email comes from the lookup reply and is sent back with the new question and answer.
        assertEquals("w@b.cn", form.queryParameter("Email"));
        // A successful save also stores verify_canQues as true.
        assertTrue(SharedPreferences.getInstance().getBoolean("verify_canQues", false));
    }

    @Test
    public void passwordIsRecoveredByTheSecurityQuestion() throws Exception {
        Activity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // A seven-digit number fails the check, and the request count stays 0.
        type(activity, R.id.et_phone, "1380000");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // 两个请求同时发出：按路径作答
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Answers by path ending: the verify-flag call allows only questions and the
                // lookup returns question 1. Every other call, including the answer check and the
                // reset, gets flag 1.
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("GetUserVerifyFlag")) {
                    return new MockResponse().setBody("{\"flag\":1,\"data\":{\"canEmail\":false,\"canQues\":true}}");
                } else if (path.endsWith("GetPersonalInfo")) {
                    return new MockResponse().setBody("{\"flag\":1,\"data\":{\"UserName\":\"13800000000\",\"SecQues\":\"1\",\"SecQuesDes\":\"您所在的出生地？\"}}");
                }
                return new MockResponse().setBody("{\"flag\":1}");
            }
        });
        type(activity, R.id.et_phone, "13800000000");
        activity.findViewById(R.id.btn_next).performClick();
        TextView question = activity.findViewById(R.id.tv_question);
        // Both parallel requests must have arrived, and the label must be filled, before the
        // question is read.
        TestSupport.waitFor(() -> question.getText().length() > 0 && server.getRequestCount() == 2);
        assertEquals("1.您所在的出生地？", question.getText().toString());

        type(activity, R.id.et_answer, "南京");
        activity.findViewById(R.id.btn_next).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.rl_verifypwd).getVisibility() == View.VISIBLE);
        // The verify-flag and lookup requests are skipped, so the third request is the submitted
        // answer.
        server.takeRequest();
        server.takeRequest();
        HttpUrl answer = form(server.takeRequest());
        assertEquals("1", answer.queryParameter("SecQues"));
        assertEquals("南京", answer.queryParameter("SecAns"));

        type(activity, R.id.et_newpwd, "n1");
        type(activity, R.id.et_newpwdagin, "n1");
        activity.findViewById(R.id.btn_next).performClick();
        TestSupport.waitFor(() -> activity.isFinishing());
        // The reset is the fourth request. Its UserName is the number typed earlier and its
        // Password is the new value.
        RecordedRequest reset = server.takeRequest();
        assertEquals("/service-a.example/api/Userinfo/ResetPassword", reset.getPath());
        HttpUrl resetForm = form(reset);
        assertEquals("13800000000", resetForm.queryParameter("UserName"));
        assertEquals("n1", resetForm.queryParameter("Password"));
        // On success the activity finishes and shows the reset toast.
        assertEquals("密码已重置，快去登录吧", ShadowToast.getTextOfLatestToast());
    }
}
