/*
 * Checks both image pager screens the same way. Each is built from the intent its own
 * startActivity helper makes, must open at the given index, titles itself as position plus one
 * over the list size, and updates that title when the pager moves.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.drarorel.digitalroom_jiangsu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 看大图：从给定的一张开始，标题是“第几张/共几张”，翻页时跟着变 */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {
    /**
     * Three URLs, so every title ends in /3.
     */
    private static final ArrayList<String> URLS = new ArrayList<>(Arrays.asList(
            "http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg", "http://127.0.0.1:1/c.jpg"));

    private static void assertPages(Class<? extends Activity> type, Intent intent, int first) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewer);
        assertEquals(first, pager.getCurrentItem());
        // The title is one-based: index 1 shows 2/3 and index 0 shows 1/3.
        assertEquals((first + 1) + "/3", title.getText().toString());
        // Moving to the last index, 2, must retitle the screen to 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
    }

    @Test
    public void galleryOpensAtTheGivenImage() {
        Intent intent = ExpertDetailActivityTest.started(caller -> ImageGalleryActivity.startActivity(caller, 1, URLS));
        assertPages(ImageGalleryActivity.class, intent, 1);
    }

    @Test
    public void guidanceGalleryOpensAtTheGivenImage() {
        Intent intent = ExpertDetailActivityTest.started(caller -> ImageZhidaoADDActivity.startActivity(caller, 0, URLS));
        assertPages(ImageZhidaoADDActivity.class, intent, 0);
    }
}
