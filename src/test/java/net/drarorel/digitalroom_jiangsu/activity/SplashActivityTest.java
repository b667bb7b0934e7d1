/*
 * Checks the launcher's two paths, chosen by the first_time_use preference, which reads true when
 * absent. On a first start a two-page guide appears whose second page opens MainActivity and
 * clears the flag; on later starts a logo hands off to MainActivity after a delay, timed by
 * advancing the main looper's clock.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the guide on the first start, the logo on later ones; both end in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theFirstStartShowsTheGuideWhoseSecondPageOpensTheMainScreen() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_splash).getVisibility());
        assertEquals(2, pager.getAdapter().getCount());

        // Tapping the first page starts nothing; only the last page leads on.
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        pager.setCurrentItem(1);
        // Children are looked up by index, so this relies on the pager holding both pages as
        // children after switching to page 1.
        pager.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(SharedPreferences.getInstance().getBoolean("first_time_use", true));
    }

    @Test
    public void laterStartsShowTheLogoForTwoSeconds() {
        // Set before the activity is built, since the choice is made at startup.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());

        // 1900 ms is not yet enough and 2100 ms in total is, bounding the delay between those two
        // values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
