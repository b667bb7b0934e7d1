/*
 * Drives the feedback screen under Robolectric against a local MockWebServer, reaching it the way
 * a user does: by clicking the feedback row on the settings screen. setUp resets the UserDao
 * singleton so each test starts with no saved user, builds the settings activity, clicks the row,
 * and builds the feedback activity from the intent that click started. One test checks the guards
 * that run before any upload: login, then subject, then content. The other logs in, attaches a
 * picture through a faked activity result, publishes, and inspects the multipart request the
 * server recorded.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈：先登录，主题和内容必填，图片随反馈一起上传，成功后关闭。 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private MockWebServer server;
    private Activity feedback;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_suggestion_feedback).performClick();
        // Built from the exact intent the settings row started, so whatever extras that row adds
        // are present, as in the app.
        feedback = Robolectric.buildActivity(SuggestionFeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void feedbackNeedsALoginAndBothFields() {
        feedback.findViewById(R.id.bt_publish).performClick();
        // With no saved user, publish goes to the login screen before any field is checked.
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
        feedback.findViewById(R.id.bt_publish).performClick();
        // Once a user is saved, the empty subject is reported first; content is only checked after
        // a subject is typed.
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_subject)).setText("书目");
        feedback.findViewById(R.id.bt_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // A request count of 0 shows that every refusal above stopped before sending anything.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void feedbackIsSentWithItsPhoto() throws Exception {
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
        ShadowActivity shadow = shadowOf(feedback);
        feedback.findViewById(R.id.iv_photo).performClick();
        // Answers the picker that the photo button started with RESULT_OK and a test picture URI,
        // as a system picker would; the photo grid then holds exactly one entry.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(TestPictures.picture()));
        assertEquals(1, ((GridView) feedback.findViewById(R.id.gv_photo)).getAdapter().getCount());

        ((TextView) feedback.findViewById(R.id.et_subject)).setText("书目");
        ((TextView) feedback.findViewById(R.id.et_content)).setText("希望多一些养殖类图书");
        // A single queued reply with flag 1 is the success answer; the screen finishes only after
        // it, so the test polls isFinishing rather than asserting at once.
        server.enqueue(new MockResponse().setBody("{\"flag\":1}"));
        feedback.findViewById(R.id.bt_publish).performClick();
        TestSupport.waitFor(() -> feedback.isFinishing());
        assertEquals("反馈成功，谢谢", ShadowToast.getTextOfLatestToast());
        RecordedRequest request = server.takeRequest();
        assertEquals("/expert-service.example/expertApi/api/UserFeedBackApi/InsertUserFeedBack", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("希望多一些养殖类图书"));
        // The picture travels as a multipart part named file0 with a filename, in the same body as
        // the typed content.
        assertTrue(body.contains("name=\"file0\"; filename="));
    }
}
