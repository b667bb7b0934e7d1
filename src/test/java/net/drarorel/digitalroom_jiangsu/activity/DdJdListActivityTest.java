/*
 * Checks the guided-reading list and the recommended-books list against a mock server dispatched
 * by ReplyByPath, which gives each path its canned body and keeps the requests it received. setUp
 * stubs a category tree of two top categories, the second with one child, and a two-item list
 * shared by every case. Each case builds its activity, waits for the list to fill, then clicks a
 * row or a category and checks either the intent that was started or the "type" parameter of the
 * newest list request.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Guided reading: the recommended books; the first category's list, a book or a video opened, a category and its sub-category picked. */
@RunWith(RobolectricTestRunner.class)
public class DdJdListActivityTest {
    /**
     * Replies are matched by path, so these strings must equal the paths the screens request; the
     * first segment stands in the host's place.
     */
    private static final String CATEGORIES = "/portal.example/api/CommonRes/GetDdjdCategorys";
    private static final String LIST = "/bookroom-api.example/api/CommonRes/GetDdjdList";

    private MockWebServer server;
    /**
     * A fresh ReplyByPath is made for each test instance, so request counts start at zero in every
     * case.
     */
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The dispatcher and stubs are set before any activity is built, because the screens
        // request categories and the list as they open.
        server.setDispatcher(replies);
        replies.put(CATEGORIES, "{\"flag\":1,\"data\":[{\"Name\":\"图书导读\",\"Code\":\"A009001\",\"Children\":[]},"
                + "{\"Name\":\"视频导读\",\"Code\":\"A009002\",\"Children\":[{\"Name\":\"科普\",\"Code\":\"A00900201\",\"ParentCode\":\"A009002\",\"Children\":[]}]}]}");
        replies.put(LIST, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"BookName\":\"稻作史\",\"Categorys\":\"A009001\"},"
                + "{\"BookName\":\"养殖视频\",\"Categorys\":\"A009002\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Builds the row view at the position, clicks it with the position also passed as the id, and
     * returns the next intent the activity started, or null if the click started nothing.
     */
    private static Intent open(DdJdListActivity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFirstCategoryListsItsBooksAndABookOrAVideoOpensItsPage() throws Exception {
        DdJdListActivity activity = Robolectric.buildActivity(DdJdListActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Three rows are the two list items plus the extra row of the pull-to-refresh wrapper, so
        // position 1 is "稻作史" (category A009001) and position 2 is the video item (A009002).
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        // On first load the list is requested with the first category's Code as the type.
        assertEquals("A009001", ReplyByPath.param(replies.last(LIST), "type"));
        assertEquals("图书导读", ((TextView) activity.findViewById(R.id.tv_curKind)).getText().toString());

        Intent book = open(activity, list, 1);
        assertEquals(ShuWuReadDdJdDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("稻作史", book.getStringExtra("bookname"));
        // The item whose Categorys is A009002 opens the video detail screen rather than the book
        // detail.
        assertEquals(ShuWuReadDdJdVedioDetailActivity.class.getName(), open(activity, list, 2).getComponent().getClassName());
    }

    @Test
    public void aCategoryReloadsTheListAndOffersItsSubCategories() throws Exception {
        DdJdListActivity activity = Robolectric.buildActivity(DdJdListActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        HorizontalListView categories = activity.findViewById(R.id.lv_horizontal);
        // Position 1 of the horizontal strip is the second category, "视频导读". Its reload is
        // asynchronous, so the test waits for the second list request before reading that
        // request's type.
        categories.performItemClick(null, 1, 1);
        assertEquals("视频导读", ((TextView) activity.findViewById(R.id.tv_curKind)).getText().toString());
        TestSupport.waitFor(() -> replies.count(LIST) == 2);
        assertEquals("A009002", ReplyByPath.param(replies.last(LIST), "type"));

        // The sub-category popup is taken as the latest popup window shown in the application; its
        // list holds the one child, "科普".
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView subCategories = popup.getContentView().findViewById(R.id.lv_qishu);
        // The click is repeated inside the poll until it reaches a listener (performItemClick
        // returns true) and a third list request has arrived, which carries the child's Code as
        // its type.
        TestSupport.waitFor(() -> subCategories.performItemClick(null, 0, 0) && replies.count(LIST) == 3);
        assertEquals("A00900201", ReplyByPath.param(replies.last(LIST), "type"));
    }

    @Test
    public void theRecommendedListOpensABook() throws Exception {
        // The recommended list lives in the first fragment of SZZXListActivity, so its views are
        // looked up in that fragment's view. It uses the same LIST stub, but its type is the
        // literal "推荐书目" rather than a category code.
        SZZXListActivity activity = Robolectric.buildActivity(SZZXListActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("推荐书目", ReplyByPath.param(replies.last(LIST), "type"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuReadListenBookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("稻作史", book.getStringExtra("bookname"));
    }
}
