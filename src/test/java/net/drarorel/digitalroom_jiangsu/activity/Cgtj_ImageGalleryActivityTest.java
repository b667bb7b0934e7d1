/*
 * Starts the picture gallery with an intent holding a list of picture URLs and a start position,
 * then checks the pager, its counter in the title and the full-picture view. The counter shows the
 * current page plus one over the list size. The button loads the current URL into the WebView, and
 * the back control shows the pager again. With an empty list the pager has nothing to page.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.drarorel.digitalroom_jiangsu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result pictures: paged with a counter, the current one opened whole in the browser view. */
@RunWith(RobolectricTestRunner.class)
public class Cgtj_ImageGalleryActivityTest {

    @Test
    public void pagesThePicturesAndOpensTheCurrentOne() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), Cgtj_ImageGalleryActivity.class);
        // A start position of 0 gives the counter "1/2" for two pictures.
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("http://pics.example/1.jpg", "http://pics.example/2.jpg")));
        Cgtj_ImageGalleryActivity activity = Robolectric.buildActivity(Cgtj_ImageGalleryActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("1/2", title.getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewer)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
        activity.findViewById(R.id.btn_seepic).performClick();
        // The main looper is idled so work posted by the click has run before visibility is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_seebigimg).getVisibility());
        // The URL loaded belongs to index 1, the page that is current when the button is clicked.
        assertEquals("http://pics.example/2.jpg", shadowOf((WebView) activity.findViewById(R.id.iv_seebigimg)).getLastLoadedUrl());

        activity.findViewById(R.id.back_see).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewer).getVisibility());
    }

    @Test
    public void aResultWithoutPicturesOpensEmpty() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), Cgtj_ImageGalleryActivity.class);
        // There is no position extra here, and an empty list must still open with an adapter of 0
        // pages.
        intent.putStringArrayListExtra("images", new ArrayList<String>());
        Cgtj_ImageGalleryActivity activity = Robolectric.buildActivity(Cgtj_ImageGalleryActivity.class, intent).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewer)).getAdapter().getCount());
    }
}
