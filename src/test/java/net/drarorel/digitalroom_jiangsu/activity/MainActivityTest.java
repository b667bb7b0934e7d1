/*
 * Tests the main screen under Robolectric: switching tabs from the bottom bar, leaving only on a
 * second back press, and the update dialog driven by a version reply. A ReplyByPath dispatcher
 * answers by path, so a test can change the version reply between openings of the screen. `open`
 * clears the cached version info and builds the activity. It then waits until the check has stored
 * a fresh reply and runs the main looper, so the dialog decision is made before any assertion.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ExcerciseCenterFragment;
import net.drarorel.digitalroom_jiangsu.fragment.HeNanHomeFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MeFragment;
import net.drarorel.digitalroom_jiangsu.fragment.PeiXunFragment;
import net.drarorel.digitalroom_jiangsu.fragment.SourceCeterFragment;
import net.drarorel.digitalroom_jiangsu.protocol.GetNewestVersionInfoProtocol;
import net.drarorel.digitalroom_jiangsu.widget.DownLoadApkDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: five tabs under one bar, and the check for a newer version when it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String VERSION = "/platform.example/yptapi/api/AppUpdate/get_version";

    private MockWebServer server;
    /**
     * Maps each path to a body. A change affects only later requests, so tests reopen the screen
     * after changing the version reply.
     */
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * versionName is "1." followed by the code, so code 2 shows as "1.2". With isUpdate "yes", the
     * tests expect the put-off button to be hidden.
     */
    private static String version(int code, String isUpdate) {
        return "{\"flag\":1,\"data\":{\"versionCode\":" + code + ",\"versionName\":\"1." + code + "\","
                + "\"updateMessage\":\"<p>修复问题;提速</p>\",\"isUpdate\":\"" + isUpdate + "\",\"url\":\"https://platform.example/app/jiangsu.apk\"}}";
    }

    /** Opens the main screen and lets its version check be answered. */
    private MainActivity open() throws Exception {
        // Clearing the stored info lets the wait below notice this opening's reply rather than one
        // left from an earlier opening.
        SharedPreferences.getInstance().putString(GetNewestVersionInfoProtocol.VERSION_INFO, "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> !SharedPreferences.getInstance().getString(GetNewestVersionInfoProtocol.VERSION_INFO, "").isEmpty());
        // 保存之后回调才排进主线程
        Thread.sleep(300);
        // Runs the queued callback, so any update dialog is already showing when `open` returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The update dialog, if one is showing. */
    private static Dialog updateDialog() {
        // Every dialog shown so far is listed, including ones from earlier openings, so only a
        // dialog that is still showing and has the reminder text counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_update_reminder) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                // Fails as soon as a second visible fragment is found.
                assertNull("one tab at a time", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void theBarSwitchesBetweenTheFiveTabs() throws Exception {
        replies.put(VERSION, version(1, "no"));
        MainActivity activity = open();
        assertTrue(shown(activity) instanceof HeNanHomeFragment);

        // Buttons and tab classes are paired by index. The loop ends on home, so each tab is
        // visited once.
        int[] buttons = {R.id.foot_bar_manager, R.id.foot_bar_class, R.id.foot_bar_zixun, R.id.foot_bar_user, R.id.foot_bar_home};
        Class<?>[] tabs = {SourceCeterFragment.class, PeiXunFragment.class, ExcerciseCenterFragment.class, MeFragment.class, HeNanHomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], shown(activity).getClass());
        }
        // Switching hides fragments instead of replacing them, so all five stay in the manager.
        assertEquals(5, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        replies.put(VERSION, version(1, "no"));
        MainActivity activity = open();
        // The first press only warns. The second press comes straight after it, inside the
        // two-second window.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedUntilPutOffWithNoMoreReminders() throws Exception {
        replies.put(VERSION, version(1, "no"));
        open();
        // Code 1 matches the installed version, so no dialog appears.
        assertNull("the installed version is 1", updateDialog());

        replies.put(VERSION, version(2, "no"));
        open();
        Dialog dialog = updateDialog();
        assertEquals("发现新版本 1.2", ((TextView) dialog.findViewById(R.id.tv_update_reminder)).getText().toString());
        // The HTML message loses its tags and gets a line break after the semicolon.
        assertEquals("修复问题;\n提速", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_next_time).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.cb_no_warn)).setChecked(true);
        dialog.findViewById(R.id.tv_next_time).performClick();
        assertFalse(dialog.isShowing());

        // 不再提醒之后，同一版本不再弹出，更新的版本照样弹出
        open();
        // The same version 2 is offered again and now shows no dialog.
        assertNull(updateDialog());
        replies.put(VERSION, version(3, "yes"));
        MainActivity activity = open();
        dialog = updateDialog();
        // A compulsory update hides the put-off button.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_next_time).getVisibility());

        // 立即更新：下载新版本，再交给系统安装
        replies.put("/platform.example/app/jiangsu.apk", "APK");
        dialog.findViewById(R.id.tv_update_immediately).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadApkDialog);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer through the app's own FileProvider authority.
        assertEquals("net.drarorel.digitalroom_jiangsu.fileProvider", install.getData().getAuthority());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
