/*
 * Checks that the update-download dialog keeps a percent set before it is shown, and that later
 * updates move both the progress bar and the percent text.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update download's progress: set before and while the dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadApkDialogTest {

    @Test
    public void showsTheLatestPercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownLoadApkDialog dialog = new DownLoadApkDialog(activity);
        // Because this is called before show(), the value has to survive until the dialog appears
        // and then read "40%".
        dialog.update(40);
        dialog.show();
        assertEquals("40%", ((TextView) dialog.findViewById(R.id.tv_download_percent)).getText().toString());
        dialog.update(75);
        assertEquals(75, ((ProgressBar) dialog.findViewById(R.id.pb_download)).getProgress());
        assertEquals("75%", ((TextView) dialog.findViewById(R.id.tv_download_percent)).getText().toString());
    }
}
