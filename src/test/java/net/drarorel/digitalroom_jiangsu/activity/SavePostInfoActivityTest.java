/*
 * Tests the mailing-info form filled in before a prize is redeemed. setUp routes requests through
 * ReplyByPath and saves a user into a freshly reset UserDao singleton. That user's UserName and
 * RealName feed the request and the locked name field. start() captures the intent that
 * SavePostInfoActivity.startActivity would launch and builds the screen from it: without mail info
 * the form adds an address, and with mail info it edits the old one. A successful save finishes
 * the screen and opens DuiJiangSureActivity with the address; a refused save stays on the form.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiangsu.model.MailInfo;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 收货信息：兑奖前填写邮寄信息，提交成功后回到兑奖确认 */
@RunWith(RobolectricTestRunner.class)
public class SavePostInfoActivityTest {
    private static final String MAIL_INFO = "/points.service.example/jifenapi/jifen/SetMailInfo";
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();
    /**
     * The prize is built from JSON keys as the model maps them, so no setters are needed.
     */
    private final JifenJiangxiang prize = new Gson().fromJson("{\"GoodsInfo_Name\":\"农技图书\",\"GoodsInfo_ID\":5}", JifenJiangxiang.class);

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // Resetting the singleton keeps a user saved by an earlier test from carrying over.
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王伟\"}", User.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private SavePostInfoActivity start(MailInfo mailInfo) {
        // started runs the launcher against a capturing caller and returns its intent, without
        // opening any screen.
        Intent intent = ExpertDetailActivityTest.started(caller -> SavePostInfoActivity.startActivity(caller, prize, mailInfo));
        return Robolectric.buildActivity(SavePostInfoActivity.class, intent).setup().get();
    }

    private static void fill(SavePostInfoActivity activity, String mail, String phone, String address, String postCode) {
        ((EditText) activity.findViewById(R.id.et_mail)).setText(mail);
        ((EditText) activity.findViewById(R.id.et_telphone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_address)).setText(address);
        ((EditText) activity.findViewById(R.id.et_youbian)).setText(postCode);
    }

    @Test
    public void savedAddressGoesOnToThePrize() throws Exception {
        replies.put(MAIL_INFO, "{\"RightFlag\":1}");
        SavePostInfoActivity activity = start(null);
        // With no mail info, the title asks the user to add an address.
        assertEquals("请先添加您的收货信息", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        EditText name = (EditText) activity.findViewById(R.id.et_username);
        assertEquals("王伟", name.getText().toString());
        // The name comes from RealName and is disabled, so the request always carries the
        // logged-in user's name.
        assertFalse(name.isEnabled());

        fill(activity, "w@example.com", "13912345678", "南京市玄武区1号", "210000");
        activity.findViewById(R.id.btn_saveinfo).performClick();
        TestSupport.waitFor(activity::isFinishing);

        RecordedRequest request = replies.last(MAIL_INFO);
        // user_id is taken from UserName, while user_name is taken from RealName.
        assertEquals("wang", ReplyByPath.param(request, "user_id"));
        assertEquals("王伟", ReplyByPath.param(request, "user_name"));
        assertEquals("13912345678", ReplyByPath.param(request, "user_phone"));
        assertEquals("210000", ReplyByPath.param(request, "post_code"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DuiJiangSureActivity.class.getName(), next.getComponent().getClassName());
        // The address passed on is the one typed into the form; the server reply carries no
        // address.
        assertEquals("南京市玄武区1号", ((MailInfo) next.getSerializableExtra("mailInfo")).getDetail_address());
    }

    @Test
    public void formChecksAndARefusedSaveStayOnTheForm() throws Exception {
        // The server refuses with a WrongMsg, but the toast checked below is the fixed 上传失败 rather
        // than that message.
        replies.put(MAIL_INFO, "{\"RightFlag\":0,\"WrongMsg\":\"地址无效\"}");
        MailInfo old = new Gson().fromJson("{\"user_name\":\"王伟\",\"user_phone\":\"13912345678\",\"user_mail\":\"w@example.com\","
                + "\"detail_address\":\"旧地址\",\"post_code\":\"210000\"}", MailInfo.class);
        SavePostInfoActivity activity = start(old);
        // With existing mail info, the title switches to editing and the fields are prefilled from
        // it.
        assertEquals("修改收货信息", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("旧地址", ((EditText) activity.findViewById(R.id.et_address)).getText().toString());

        // An empty address trips the required-fields check before the phone is looked at.
        fill(activity, "w@example.com", "13912345678", "", "210000");
        activity.findViewById(R.id.btn_saveinfo).performClick();
        assertEquals("您有必填项未填写，请核实！", ShadowToast.getTextOfLatestToast());
        // Five digits fails the phone check.
        fill(activity, "w@example.com", "12345", "新地址", "210000");
        activity.findViewById(R.id.btn_saveinfo).performClick();
        assertEquals("请填写真实手机号", ShadowToast.getTextOfLatestToast());
        // Neither failed check reached the server.
        assertEquals(0, replies.count(MAIL_INFO));

        fill(activity, "w@example.com", "13912345678", "新地址", "210000");
        activity.findViewById(R.id.btn_saveinfo).performClick();
        TestSupport.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
