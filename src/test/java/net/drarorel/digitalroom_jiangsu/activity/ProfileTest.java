/*
 * Tests the personal-detail screen and the add-personal-info form, using a hand-written
 * Dispatcher. Area lookups are answered by level, the personal-info fetch returns USER with a
 * changed real name, edit submissions are collected in edits, and every request gets a flag 1
 * body. setUp saves USER as the logged-in HeNan user. The first test checks the displayed fields,
 * that an update_userinfo flag of "yes" makes a resume refetch the user and reset the flag to
 * "no", and logout. The second test opens the form from the detail screen's intent, changes the
 * city and county through popups, supplies a photo through gallery and crop results, and checks
 * what the submitted body contains.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 个人信息：显示、修改后刷新、退出登录；完善信息时选地区、换头像、提交。 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * ReaderType 2 is expected to display as 农民, while UserRoleStr fills the user-kind field. Town
     * and Village are empty, so the area line is just province, city and county.
     */
    private static final String USER = "{\"UserName\":\"hy_wang\",\"RealName\":\"王明\",\"Gender\":\"男\",\"Birthday\":\"1980-01-01\","
            + "\"ReaderType\":\"2\",\"UserRoleStr\":\"读者\",\"Province\":\"江苏省\",\"City\":\"南京市\",\"County\":\"玄武区\","
            + "\"Town\":\"\",\"Village\":\"\",\"ZoneCode\":\"320102\",\"Address\":\"中山路1号\",\"ChanYe\":\"种植\","
            + "\"Description\":\"种水稻\",\"Img\":\"/u/1.png\",\"password\":\"p1\"}";
    private MockWebServer server;
    private final List<RecordedRequest> edits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("GetAreainfos")) {
                    String level = request.getRequestUrl().queryParameter("level");
                    // Level 1 returns two cities, level 2 one county, level 3 one town, and any
                    // other level one village.
                    String areas = level.equals("1") ? "{\"name\":\"南京市\",\"code\":\"3201\"},{\"name\":\"苏州市\",\"code\":\"3205\"}"
                            : level.equals("2") ? "{\"name\":\"姑苏区\",\"code\":\"320508\"}"
                            : level.equals("3") ? "{\"name\":\"平江街道\",\"code\":\"320508001\"}"
                            : "{\"name\":\"平江村\",\"code\":\"320508001001\"}";
                    return new MockResponse().setBody("{\"flag\":1,\"data\":[" + areas + "]}");
                } else if (path.endsWith("GetPersonalInfo")) {
                    // The refetched user differs only in its real name, so the screen visibly
                    // changes once the refetch is handled.
                    return new MockResponse().setBody("{\"flag\":1,\"data\":" + USER.replace("王明", "王小明") + "}");
                } else if (path.endsWith("EditPersonalInfo")) {
                    // Edit requests are kept for the body check and still receive the generic flag
                    // 1 reply.
                    edits.add(request);
                }
                return new MockResponse().setBody("{\"flag\":1}");
            }
        });
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson(USER, HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheUserAndReloadsAfterAnEdit() throws Exception {
        ActivityController<PersonalDetailActivity> controller = Robolectric.buildActivity(PersonalDetailActivity.class).setup();
        Activity detail = controller.get();
        // The shown name is "wang" for the saved UserName "hy_wang".
        assertEquals("wang", text(detail, R.id.tv_nyname));
        assertEquals("王明", text(detail, R.id.tv_username));
        assertEquals("农民", text(detail, R.id.tv_role));
        assertEquals("读者", text(detail, R.id.tv_userkind));
        assertEquals("江苏省南京市玄武区", text(detail, R.id.tv_adoption_area));

        detail.findViewById(R.id.tv_modify).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddPersonalInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The form receives the saved user as a Serializable extra named "user".
        assertEquals("hy_wang", ((HeNanUser) edit.getSerializableExtra("user")).getUserName());

        SharedPreferences.getInstance().putString("update_userinfo", "yes");
        // With the flag set to "yes", a pause and resume makes the detail screen fetch the user
        // again.
        controller.pause().resume();
        TestSupport.waitFor(() -> text(detail, R.id.tv_username).equals("王小明"));
        assertEquals("王小明", text(detail, R.id.tv_username));
        assertEquals("p1", UserDao.getInstance().getHeNanUser().getPassword());
        // After the refetch, the flag is set back to "no", so a later resume does not fetch again.
        assertEquals("no", SharedPreferences.getInstance().getString("update_userinfo", ""));

        detail.findViewById(R.id.bt_login_out).performClick();
        // Logging out clears the HeNan login and closes the screen.
        assertFalse(UserDao.getInstance().isHenanLogin());
        assertTrue(detail.isFinishing());
    }

    /** Runs the main looper until no request is running and no reply waits to be handled. */
    private static void settle() throws Exception {
        // Both conditions are needed: one reply can trigger the next area request, so an idle
        // looper alone can still have a call in flight.
        TestSupport.waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Clicks the field with the given id, then clicks the given row of the lv_province list in the
     * latest popup and idles the main looper.
     */
    private void pick(Activity activity, int id, int row) {
        activity.findViewById(id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_province);
        // The row view built by the adapter is clicked directly, not through the list's item
        // click.
        list.getAdapter().getView(row, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void infoIsSentWithTheChosenAreaAndTheCroppedPhoto() throws Exception {
        Activity detail = Robolectric.buildActivity(PersonalDetailActivity.class).setup().get();
        detail.findViewById(R.id.tv_modify).performClick();
        AddPersonalInfoActivity activity = Robolectric.buildActivity(AddPersonalInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Waits until the form's initial requests and their handling have finished before its
        // fields are read.
        settle();
        assertEquals("农民", text(activity, R.id.tv_readerType));
        assertEquals("南京市", text(activity, R.id.tv_shiji));

        // Row 1 is the second city in the level-1 reply.
        pick(activity, R.id.tv_shiji, 1);
        settle();
        assertEquals("苏州市", text(activity, R.id.tv_shiji));
        // After the city is chosen, the village field shows the only level-4 entry.
        assertEquals("平江村", text(activity, R.id.tv_cunji));
        // Row 0 is the only county in the level-2 reply.
        pick(activity, R.id.tv_xianji, 0);
        settle();

        activity.findViewById(R.id.btn_editHead).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_map_storage).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Choosing storage starts a GET_CONTENT pick for a result; feeding back a content URI
        // makes the form start a crop for a result.
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result hands back a 20 by 20 bitmap in its "data" extra.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));

        ((TextView) activity.findViewById(R.id.et_realname)).setText("");
        // With an empty real name, the form is not submitted and shows a prompt instead.
        activity.findViewById(R.id.btn_adduserinfo).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.et_realname)).setText("王小明");
        activity.findViewById(R.id.btn_adduserinfo).performClick();
        // The form finishes only after the edit succeeds.
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals(1, edits.size());
        // The body is read once here and then checked for each expected value.
        String body = edits.get(0).getBody().readUtf8();
        assertTrue(body.contains("王小明"));
        assertTrue(body.contains("姑苏区"));
        assertTrue(body.contains("平江街道") && body.contains("平江村"));
        // The level-4 village code is part of what is sent.
        assertTrue(body.contains("320508001001"));
        // "filename=" shows that the body carries a file part for the photo.
        assertTrue(body.contains("filename="));
        // A successful edit sets update_userinfo to "yes", which makes the detail screen refetch
        // the user when it resumes.
        assertEquals("yes", SharedPreferences.getInstance().getString("update_userinfo", ""));
    }
}
