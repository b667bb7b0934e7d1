/*
 * Drives the settings screen under Robolectric through four flows: clearing a file written into
 * the cache folder, offering an update only when stored version info is newer, opening the QR-code
 * dialog and the about page, and cancelling the account against a MockWebServer. Each test builds
 * its own SettingActivity through settings(). setUp calls TestSupport.resetSingleton on UserDao
 * before every test, so the user saved by the cancel test starts from a reset DAO.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 设置：清除缓存、更新提示、推荐二维码、关于我们、注销账户。 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingleton(UserDao.class);
    }

    /**
     * Runs the activity through Robolectric's full create-to-visible setup, so its views hold what
     * was read from storage at creation; a stored change needs a fresh call, as the update test
     * makes.
     */
    private static Activity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        // Writes 2048 zero bytes into a cache file before the screen opens, so the size shown at
        // creation includes it: 2048 / 1024 gives the expected 2.00KB.
        File cached = new File(FileUtils.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity settings = settings();
        assertEquals("2.00KB", text(settings.findViewById(R.id.tv_cache_size)));
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // The first click only opens a confirm dialog; the clear happens on its tv_clear button,
        // after which the file, the 0B label and the toast are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear).performClick();
        assertFalse(cached.exists());
        assertEquals("0B", text(settings.findViewById(R.id.tv_cache_size)));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyANewerVersionOffersTheUpdate() {
        Activity current = settings();
        assertEquals(View.GONE, current.findViewById(R.id.tv_new_version).getVisibility());
        current.findViewById(R.id.rl_check_for_updates).performClick();
        // With no version info stored, the new-version label stays hidden and the tap is expected
        // to open no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Stores version info with versionCode 99, which the test expects to count as newer; the
        // second screen is built after this so it reads the value.
        SharedPreferences.getInstance().putString("version_info", "{\"versionCode\":99,\"versionName\":\"2.0\","
                + "\"isUpdate\":\"no\",\"updateMessage\":\"<p>修复问题;提升速度</p>\",\"url\":\"http://apk.example/a.apk\"}");
        Activity newer = settings();
        assertEquals(View.VISIBLE, newer.findViewById(R.id.tv_new_version).getVisibility());
        assertEquals("2.0", text(newer.findViewById(R.id.tv_version_name)));
        newer.findViewById(R.id.rl_check_for_updates).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0", text(update.findViewById(R.id.tv_update_reminder)));
        // The paragraph tags are dropped and a line break follows the semicolon, turning the
        // stored HTML into two lines.
        assertEquals("修复问题;\n提升速度", text(update.findViewById(R.id.tv_update_content)));
        // isUpdate is no, so the dialog is expected to keep its next-time option visible.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_next_time).getVisibility());
    }

    @Test
    public void qrCodeAndAboutUsOpen() {
        Activity settings = settings();
        settings.findViewById(R.id.rl_recommend_two_dimension_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_twoCode) != null);

        settings.findViewById(R.id.rl_about_us).performClick();
        // The about page is built from the intent the settings screen started, so it receives
        // whatever extras that intent carries.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("数字农家书屋 V1.0", text(about.findViewById(R.id.tv_version)));
    }

    @Test
    public void cancellingTheAccountLogsOutAndTellsTheServer() throws Exception {
        MockWebServer server = TestSupport.startServer();
        try {
            UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
            // The only queued reply, answering the cancel request with flag true.
            server.enqueue(new MockResponse().setBody("{\"flag\":true}"));
            Activity settings = settings();
            settings.findViewById(R.id.btn_zhuxiao).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(UserDao.getInstance().isHenanLogin());
            // takeRequest waits for the recorded call, confirming which endpoint the cancel hit.
            assertEquals("/portal.example/api/Userinfo/UserCancel", server.takeRequest().getRequestUrl().encodedPath());
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
