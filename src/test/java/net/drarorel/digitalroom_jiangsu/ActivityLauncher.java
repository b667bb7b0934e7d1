/*
 * Runs one activity under Robolectric, driven by system properties, and reports what it shows.
 * launch builds the intent, can switch the pager page and click views, then waits in settle. If
 * the first screen has finished and started another, launch follows to that one before printing
 * the view tree with dump and writing screenshots. settle drives the main looper in 50 ms steps,
 * and find returns the first view of a type. The first controller is opened in try-with-resources.
 */
package net.drarorel.digitalroom_jiangsu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (surefire skips the name): starts one activity by hand, as the README's start command does.
 *   mvn -q test -Dtest=ActivityLauncher -Dactivity=SplashActivity [-Dextra.KEY=VALUE] [-Dpage=N] [-Dclick=id1,id2] [-Dwait=2000] [-Dshot=target/x.png]
 * Taps page N of the screen's pager, clicks the views with those R.id names, lets background work
 * post back for `wait` ms; when the screen has opened another one of the app and closed itself (the
 * splash), goes on with that one. Then prints the view tree and writes a PNG of the screen
 * (target/screenshots/NAME.png by default; a dialog that is showing goes to NAME-dialog.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityLauncher {
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "SplashActivity");
        // A bare class name is looked up in the app's activity package; a name with a dot is used
        // as given. Example: SplashActivity becomes the package name plus
        // .activity.SplashActivity.
        if (!name.contains(".")) {
            name = RuntimeEnvironment.getApplication().getPackageName() + ".activity." + name;
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Each property named extra.KEY becomes a string extra KEY; substring(6) drops the six
        // characters of the prefix. Example: -Dextra.id=7 puts the extra id with the value "7".
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring(6), System.getProperty(key));
            }
        }
        try (ActivityController<? extends Activity> first = Robolectric.buildActivity(type, intent).setup()) {
            ActivityController<? extends Activity> controller = first;
            String page = System.getProperty("page", "");
            if (!page.isEmpty()) {
                ViewPager pager = find(controller.get().getWindow().getDecorView(), ViewPager.class);
                // After the switch the looper is idled so the pager builds its pages. Then the
                // pager child at the same index as the page number is clicked.
                pager.setCurrentItem(Integer.parseInt(page));
                shadowOf(Looper.getMainLooper()).idle();
                pager.getChildAt(Integer.parseInt(page)).performClick();
            }
            // Splitting an empty string gives one empty entry, which is skipped. Each click is
            // followed by an idle, so the work it posts runs before the next click.
            for (String id : System.getProperty("click", "").split(",")) {
                if (id.isEmpty()) continue;
                Activity a = controller.get();
                a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            settle();
            // It counts as a hand-off only when the current activity is finishing and has started
            // another. The new controller gets that intent, and type is updated so the default
            // screenshot name matches the screen shown.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (controller.get().isFinishing() && next != null && next.getComponent() != null) {
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                type = controller.get().getClass();
                settle();
            }
            Activity activity = controller.get();
            dump(activity.getWindow().getDecorView(), "");
            File png = new File(System.getProperty("shot", "target/screenshots/" + type.getSimpleName() + ".png"));
            Screenshots.capture(activity, png);
            System.out.println("screenshot: " + png.getAbsolutePath());
            // Only the most recently created dialog is checked, and only if it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                dump(d, "dialog: ");
                // Example: target/x.png becomes target/x-dialog.png; the pattern removes only a
                // trailing .png.
                File dpng = new File(png.getPath().replaceAll("\\.png$", "") + "-dialog.png");
                Screenshots.capture(d, dpng);
                System.out.println("dialog screenshot: " + dpng.getAbsolutePath());
            }
        }
    }

    /** Lets background work (e.g. OkHttp callbacks posted to the main looper) arrive for `wait` ms. */
    private static void settle() throws InterruptedException {
        // wait defaults to 0, so without the property the loop is skipped and only the final idle
        // runs. Example: wait=2000 gives about 40 rounds of 50 ms.
        long end = System.currentTimeMillis() + Long.getLong("wait", 0L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives other threads time to finish and post back, while idleFor moves
            // the looper's clock on by the same 50 ms step.
            Thread.sleep(50);
        }
        // A last idle runs whatever is already due after the timed rounds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first: the root is checked before its children, the first match in child order is
     * returned, and null is returned when no view of the type exists.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void dump(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry is printed in hex instead.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            // Text views also print their text in quotes, hidden views are marked gone or
            // invisible, and children are printed two spaces further in per level.
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
