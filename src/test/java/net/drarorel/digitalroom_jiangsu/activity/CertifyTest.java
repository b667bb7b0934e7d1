/*
 * Tests the teacher certification result screen and its three-step application form against a
 * MockWebServer whose dispatcher replies by path. Requests to postCertifyInfo are kept in
 * applications and answered with R 1. Every other request gets a status reply built from the
 * status field, so a test sets status before opening the result screen. setUp saves a user into a
 * freshly reset UserDao, so the form can prefill the user name. The application test goes through
 * the form's checks in order (agreement, unit type, phone, four pictures), then submits and waits
 * for the form to finish.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 教师认证：结果页按状态显示，未认证时进入三步申请，提交四张图片后结果页重新查询。 */
@RunWith(RobolectricTestRunner.class)
public class CertifyTest {
    private MockWebServer server;
    /**
     * The dispatcher reads this on the server thread each time a status request arrives, so it
     * must be set before the screen is built.
     */
    private String status;
    /**
     * Only application posts are collected here, so applications.get(0) is the submitted form.
     */
    private final List<RecordedRequest> applications = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("postCertifyInfo")) {
                    applications.add(request);
                    return new MockResponse().setBody("{\"R\":1}");
                }
                // The reply key is spelled refuseReson as the screen reads it; its value becomes
                // the text of the refusal dialog.
                return new MockResponse().setBody("{\"R\":\"1\",\"Data\":{\"certifyStatus\":\"" + status + "\",\"refuseReson\":\"证书模糊\"}}");
            }
        });
        // The singleton is reset so a user saved by an earlier test cannot leak into this one.
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王明\"}", User.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Activity result(String certifyStatus) throws Exception {
        status = certifyStatus;
        Activity result = Robolectric.buildActivity(TeacheCertifyResultActivity.class).setup().get();
        // Status text appears only after the reply is handled, so non-empty text marks the screen
        // as loaded.
        TestSupport.waitFor(() -> text(result, R.id.tv_teachcertifyresult).length() > 0);
        return result;
    }

    @Test
    public void eachStatusHasItsText() throws Exception {
        // Status "1" is pending, and the action link is hidden.
        Activity pending = result("1");
        assertEquals("您的教师认证正在申请中，请耐心等待...", text(pending, R.id.tv_teachcertifyresult));
        assertEquals(View.GONE, pending.findViewById(R.id.tv_teachcertifyaction).getVisibility());

        // Status "-1" is refused; its action opens a dialog with the reason from the reply.
        Activity refused = result("-1");
        assertEquals("您的教师认证未通过审核", text(refused, R.id.tv_teachcertifyresult));
        refused.findViewById(R.id.tv_teachcertifyaction).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("证书模糊", ((TextView) reason.findViewById(R.id.tv_alertcontent)).getText().toString());
    }

    @Test
    public void applicationGoesThroughThreeStepsAndSendsFourPictures() throws Exception {
        // Status "0" means not yet certified, and its action starts the application form.
        Activity result = result("0");
        assertEquals("您还没有认证教师，快去认证吧", text(result, R.id.tv_teachcertifyresult));
        result.findViewById(R.id.tv_teachcertifyaction).performClick();
        // The form is built from the intent the result screen started, so it gets any extras that
        // screen put in.
        Activity form = Robolectric.buildActivity(TeacheCertifyActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        // The user name comes from the user saved in setUp.
        assertEquals("wang", text(form, R.id.et_userName));

        // Step one will not advance until the agreement box is checked.
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.cb_agreen)).setChecked(true);
        form.findViewById(R.id.tv_next).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.sv_certifysecond).getVisibility());

        form.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择您的单位类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.et_unitType).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView units = popup.getContentView().findViewById(R.id.lv_province);
        // The row at index 1 is clicked directly, because the choice list sits in a popup window.
        units.getAdapter().getView(1, null, units).performClick();
        // Idling the main looper runs the posted work of the click, so the chosen unit is written
        // into the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("初中", text(form, R.id.et_unitType));
        ((TextView) form.findViewById(R.id.et_userPro)).setText("高级教师");
        ((TextView) form.findViewById(R.id.et_userResearch)).setText("作物栽培");
        ((TextView) form.findViewById(R.id.et_contactPhone)).setText("12345");
        ((TextView) form.findViewById(R.id.et_personInfo)).setText("从事农技推广二十年");
        form.findViewById(R.id.tv_next).performClick();
        // "12345" is too short to be a phone number, so step two stays put; the 11-digit number
        // below passes.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_contactPhone)).setText("13800000000");
        form.findViewById(R.id.tv_next).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.sv_certifythird).getVisibility());
        // On the last step the next button is relabelled as submit.
        assertEquals("提交申请", text(form, R.id.tv_next));

        ShadowActivity shadow = shadowOf(form);
        int[] slots = {R.id.tv_certifytouxiang, R.id.tv_zhengjianzheng, R.id.tv_zhengjianfan, R.id.tv_zhicheng};
        // Before the fourth picture (i == 3) is picked, a submit is tried with only three of the
        // four pictures and is refused.
        for (int i = 0; i < slots.length; i++) {
            if (i == 3) {
                form.findViewById(R.id.tv_next).performClick();
                assertEquals("您还有资料未选择提交", ShadowToast.getTextOfLatestToast());
            }
            form.findViewById(slots[i]).performClick();
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            // Each slot starts a picker for a result, and the result is fed back as RESULT_OK with
            // a test picture URI.
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestPictures.picture()));
        }
        form.findViewById(R.id.tv_next).performClick();
        // The count of 3 is the first status query, the application post and the status query the
        // result screen sends again afterwards.
        TestSupport.waitFor(() -> form.isFinishing() && server.getRequestCount() == 3);
        String body = applications.get(0).getBody().readUtf8();
        // The Content-Length and Content-Type header lines are stripped from each multipart part
        // so the value follows the blank line; the second choice in the list is sent as unitType
        // 2.
        assertTrue(body.replaceAll("\r\nContent-(Length|Type): [^\r]*", "").contains("name=\"unitType\"\r\n\r\n2\r\n"));
        // The picture goes in a file part of the multipart body.
        assertTrue(body.contains("name=\"userCertificate\"; filename="));
        assertTrue(body.contains("从事农技推广二十年"));
    }
}
