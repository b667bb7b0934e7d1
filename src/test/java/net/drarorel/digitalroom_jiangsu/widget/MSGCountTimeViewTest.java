/*
 * Checks the exam countdown on Robolectric's paused main looper. The text shows the time left as
 * mm:ss, and getBelowtime reports the time used in milliseconds. Counting runs only while allowed,
 * onDown fires on each one-second tick and onFinish fires exactly once.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exam countdown: what the exam screens read from it, and when onFinish comes. */
@RunWith(RobolectricTestRunner.class)
public class MSGCountTimeViewTest {
    private MSGCountTimeView view;
    private int downs;
    private int finishes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MSGCountTimeView(activity, null);
        activity.setContentView(view);
        view.onDownTime(new MSGCountTimeView.onDownTime() {
            @Override
            public void onDown() {
                downs++;
            }

            @Override
            public void onFinish() {
                finishes++;
            }
        });
    }

    private void pass(int seconds) {
        // Advances the main looper's clock and runs every tick that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownOnlyWhileAllowedAndFinishesOnce() {
        // 125000 ms is 2 minutes 5 seconds, hence "02:05".
        view.setTotaltime(125000);
        assertEquals("02:05", view.getText().toString());
        pass(3);
        assertEquals("not started yet", 0, view.getBelowtime());

        view.isAllowRun(true);
        pass(2);
        assertEquals("02:03", view.getText().toString());
        assertEquals(2000, view.getBelowtime());
        assertEquals(2, downs);

        view.isAllowRun(false);
        pass(10);
        assertEquals(2000, view.getBelowtime());

        view.isAllowRun(true);
        pass(122);
        assertEquals(0, finishes);
        pass(1);
        assertEquals("00:00", view.getText().toString());
        assertEquals("the whole time is used", 125000, view.getBelowtime());
        assertEquals(1, finishes);
        pass(5);
        assertEquals(1, finishes);
        // The 2 + 122 + 1 running seconds give 125 ticks, so onDown also fires on the last tick,
        // the one that calls onFinish, and nothing fires after it.
        assertEquals(125, downs);
    }
}
