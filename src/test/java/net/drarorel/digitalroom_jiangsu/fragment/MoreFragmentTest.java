/*
 * Tests MoreFragment, which reads its switches and the cached version info from the
 * SharedPreferences utility when it is created. Hosting a new fragment after a change shows what
 * was saved. No server is used: cache clearing goes through a dialog, and the other rows start
 * activities.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.AboutUsActivity;
import net.drarorel.digitalroom_jiangsu.activity.SuggestionFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "more" page: its switches kept in the settings, the cache cleared, a newer version shown, its links. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * Message notices start on and image downloads start off.
     */
    @Test
    public void switchesAreKeptClearingEmptiesTheCacheAndLinksOpen() throws Exception {
        FragmentActivity activity = host(new MoreFragment());
        CompoundButton messages = activity.findViewById(R.id.sb_message_setting);
        CompoundButton images = activity.findViewById(R.id.sb_download_images);
        assertTrue(messages.isChecked());
        assertFalse(images.isChecked());
        messages.setChecked(false);
        images.setChecked(true);
        // Each read passes the switch's starting value as its default, so it can only show the new
        // value if the change was written.
        assertFalse(SharedPreferences.getInstance().getBoolean("message_setting", true));
        assertTrue(SharedPreferences.getInstance().getBoolean("download_images", false));
        // A newly hosted fragment reads the saved "off".
        assertFalse(((CompoundButton) host(new MoreFragment()).findViewById(R.id.sb_message_setting)).isChecked());

        activity.findViewById(R.id.rl_clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog should show the cache size as "0B", toast "清除成功", and close the
        // dialog.
        dialog.findViewById(R.id.tv_clear).performClick();
        assertEquals("0B", text(activity, R.id.tv_cache_size));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.rl_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_suggestion_feedback).performClick();
        assertEquals(SuggestionFeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyANewerCachedVersionIsOffered() throws Exception {
        // With a cached versionCode of 0, no newer version is offered: the label stays hidden and
        // the update row gets no click listener.
        SharedPreferences.getInstance().putString("version_info", "{\"versionCode\":0,\"versionName\":\"0.9\"}");
        FragmentActivity activity = host(new MoreFragment());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_new_version).getVisibility());
        assertFalse(activity.findViewById(R.id.rl_check_for_updates).hasOnClickListeners());

        // A versionCode of 999 counts as newer, so the label is shown, versionName "9.9" is
        // displayed, and the row becomes clickable.
        SharedPreferences.getInstance().putString("version_info", "{\"versionCode\":999,\"versionName\":\"9.9\"}");
        activity = host(new MoreFragment());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_new_version).getVisibility());
        assertEquals("9.9", text(activity, R.id.tv_version_name));
        assertTrue(activity.findViewById(R.id.rl_check_for_updates).hasOnClickListeners());
    }
}
