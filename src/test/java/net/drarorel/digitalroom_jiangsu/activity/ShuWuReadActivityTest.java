/*
 * Opens the reading screen through its own startActivity, turns its pager to page 2, and checks
 * that the search button, hidden at first, appears and launches the periodical list with position
 * -1, which the class comment calls the unrestricted category.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 书屋阅读：五个栏目分页，翻到期刊页出现检索按钮，点它打开不限分类的期刊列表 */
@RunWith(RobolectricTestRunner.class)
public class ShuWuReadActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Every request gets a 404, so no tab loads content and the test depends only on the pager
        // and the button.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void thePeriodicalTabSearchesAllPeriodicals() throws Exception {
        final ShuWuReadActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadActivity.class,
                from -> ShuWuReadActivity.startActivity(from));
        final View search = activity.findViewById(R.id.iv_operate);
        assertEquals(View.GONE, search.getVisibility());

        ((ViewPager) activity.findViewById(R.id.shuwu_viewpager)).setCurrentItem(2);
        // The button's visibility changes after the page switch, so the test polls instead of
        // asserting at once.
        TestSupport.waitFor(() -> search.getVisibility() == View.VISIBLE);
        search.performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuReadQiKanMoreActivity.class.getName(), more.getComponent().getClassName());
        // The position extra is a string, so -1 is compared as text.
        assertEquals("-1", more.getStringExtra("position"));
    }
}
