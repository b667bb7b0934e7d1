/*
 * Drives the post-message screen under Robolectric against a MockWebServer whose ReplyByPath
 * dispatcher answers each request path with a stubbed body and records what was sent. setUp stubs
 * a one-branch discipline tree and the action-record endpoint, saves a logged-in HeNan user and an
 * agricultural user name, then starts the activity. Each test stubs the release endpoint itself,
 * because each needs a different reply: accepted or refused. The tests click through the form with
 * the helpers below and then poll with TestSupport.waitFor, because the server replies arrive
 * asynchronously.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 发帖：选到三级学科、填写标题和内容后提交，审核提示确认后关闭 */
@RunWith(RobolectricTestRunner.class)
public class PostMessageActivityTest {
    private static final String DISCIPLINES = "/expert.example/expertApi/api/GetXueke/GetXuekeModelList";
    private static final String RELEASE = "/expert-consult.example/expertApi/api/ReleaseBBSApi/BBSRelease";
    /**
     * setUp answers this endpoint with an empty JSON object; the tests only read the option
     * parameter sent to it.
     */
    private static final String RECORD = "/reading.example/api/OpRecord/AddRecord";
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();
    private PostMessageActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // The tree has one entry at each of the three levels, so picking row 0 three times lands
        // on third-level code 101. That code, together with the second-level name, is what the
        // first test expects to be sent as classCode and className.
        replies.put(DISCIPLINES, "{\"flag\":1,\"data\":[{\"firstXuekeCode\":1,\"firstXuekeName\":\"种植业\",\"secondModelList\":"
                + "[{\"secondXuekeCode\":11,\"secondXuekeName\":\"粮食作物\",\"thirdModelList\":[{\"thirdXuekeCode\":101,\"thirdXuekeName\":\"水稻\"}]}]}]}");
        replies.put(RECORD, "{}");
        // 登录后的样子：河南用户与首页写下的农业用户名
        TestSupport.resetSingleton(UserDao.class);
        // The Phone value saved here comes back in the release request as userName, with "hy_" in
        // front of it.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王伟\",\"Phone\":\"13912345678\"}", HeNanUser.class));
        SharedPreferences.getInstance().putString("NYUSERNAME", "ny_wang");
        // The intent comes from applying ExpertDetailActivityTest.started to the screen's own
        // static startActivity, rather than from a hand-built intent.
        activity = Robolectric.buildActivity(PostMessageActivity.class,
                ExpertDetailActivityTest.started(caller -> PostMessageActivity.startActivity(caller))).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Opens the menu behind the view with the given id and chooses its first row; the menu is read
     * from the application's latest popup window.
     */
    private void pick(int id) throws Exception {
        // 学科列表到达之前点一级学科不弹出菜单：点到菜单弹出为止
        TestSupport.waitFor(() -> {
            activity.findViewById(id).performClick();
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // A row view is built from the adapter for position 0 and passed with position 0 and id 0,
        // which fires the list's item-click handling for the first entry.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** 一、二、三级学科各选第一项 */
    private void pickDiscipline() throws Exception {
        // The three levels are picked in the order first, second, third.
        pick(R.id.tv_first_discipline);
        pick(R.id.tv_second_discipline);
        pick(R.id.tv_third_discipline);
    }

    private void publish(String title, String content) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        // Returns as soon as the click is made; callers poll for the server's reply or read the
        // toast shown by validation.
        activity.findViewById(R.id.bt_publish).performClick();
    }

    @Test
    public void postGoesOutWithItsDisciplineAndWaitsForReview() throws Exception {
        replies.put(RELEASE, "{\"flag\":1}");
        pickDiscipline();
        publish("水稻稻瘟病怎么治", "叶片出现褐色病斑");

        // Waits for both the single release request and the review dialog, so the assertions below
        // see the finished exchange.
        TestSupport.waitFor(() -> replies.count(RELEASE) == 1 && ShadowAlertDialog.getLatestAlertDialog() != null);
        RecordedRequest request = replies.last(RELEASE);
        assertEquals("hy_13912345678", ReplyByPath.param(request, "userName"));
        assertEquals("ny_wang", ReplyByPath.param(request, "nyUserName"));
        assertEquals("水稻稻瘟病怎么治", ReplyByPath.param(request, "questionTitle"));
        assertEquals("101", ReplyByPath.param(request, "classCode"));
        // className carries the second-level name, while classCode carries the third-level code.
        assertEquals("粮食作物", ReplyByPath.param(request, "className"));
        // Publishing also sends an action record, whose option is 发帖.
        assertEquals("发帖", ReplyByPath.param(replies.last(RECORD), "option"));
        assertEquals(activity.getString(R.string.post_message_success), ShadowToast.getTextOfLatestToast());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the work queued by the positive button runs before
        // isFinishing is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachFieldIsCheckedAndARefusalKeepsTheForm() throws Exception {
        // A refusal carries flag 0 and a reason; later in this test, that reason text is expected
        // to appear as the toast.
        replies.put(RELEASE, "{\"flag\":0,\"reason\":\"标题含敏感词\"}");
        // With no discipline picked, validation stops the post before the title and content are
        // looked at.
        publish("标题", "内容");
        assertEquals(activity.getString(R.string.please_select_discipline), ShadowToast.getTextOfLatestToast());
        pickDiscipline();
        // A title of only spaces counts as missing.
        publish("  ", "内容");
        assertEquals(activity.getString(R.string.please_input_title), ShadowToast.getTextOfLatestToast());
        publish("标题", "");
        assertEquals(activity.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts reached the release endpoint.
        assertEquals(0, replies.count(RELEASE));

        publish("标题", "内容");
        TestSupport.waitFor(() -> "标题含敏感词".equals(ShadowToast.getTextOfLatestToast()) && replies.count(RELEASE) == 1);
        assertEquals("标题含敏感词", ShadowToast.getTextOfLatestToast());
        // After a refusal, the form stays open so the user can edit it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReplyArrivingAfterTheScreenIsLeftOpensNoDialog() throws Exception {
        replies.put(RELEASE, "{\"flag\":1}");
        pickDiscipline();
        publish("水稻稻瘟病怎么治", "叶片出现褐色病斑");
        // Leaves the screen before the reply to the post arrives.
        activity.findViewById(R.id.iv_back).performClick();

        TestSupport.waitFor(() -> activity.getString(R.string.post_message_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, replies.count(RELEASE));
        // The success toast still appears, but no alert dialog is created once the screen has been
        // left.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
