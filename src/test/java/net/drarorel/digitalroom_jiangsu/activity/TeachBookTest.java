/*
 * Drives the teach-book list screen and its details screen under Robolectric against a local
 * MockWebServer whose replies are set per path through ReplyByPath. setUp registers a three-level
 * discipline tree and a two-book page before each test, so open() can wait until both lists have
 * filled. Tests that reach the detail endpoint add its reply themselves, either directly or
 * through details(). Requests are read back with replies.last(path) to check the query parameters
 * the screens send, while started intents, toasts, dialogs and WebView loads are read from
 * Robolectric shadows.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.widget.BuyClassAlertDialog;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teach books: the list by discipline, opening a free book, the pay check on a paid one, and reading by chapter. */
@RunWith(RobolectricTestRunner.class)
public class TeachBookTest {
    /**
     * Paths handed to replies.put and replies.last, so one constant names both the reply a screen
     * gets and the request it left behind.
     */
    private static final String DISCIPLINES = "/channel.example/channel/getChannel";
    private static final String BOOKS = "/why.portal.example/channel/getBook";
    private static final String DETAIL = "/books.example/channel/getBookbyId";

    /**
     * JUnit builds a new instance for each test, so both the server and the ReplyByPath start
     * empty and no reply or recorded request carries over between tests.
     */
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Requests are answered through replies, so a path put later in a test, as DETAIL is,
        // applies to calls made after the put.
        server.setDispatcher(replies);
        // One subject holding one textbook with one chapter, with codes 1, 11 and 111; the filter
        // test expects these codes back as the code query parameter.
        replies.put(DISCIPLINES, "{\"success\":true,\"rows\":[{\"name\":\"语文\",\"code\":\"1\",\"childCode\":[{\"name\":\"一年级上册\",\"code\":\"11\","
                + "\"childCode\":[{\"name\":\"第一单元\",\"code\":\"111\"}]}]}]}");
        // Book 5 is free (price 0) and book 6 costs 9.9, and the click test depends on this order:
        // row 1 is the free book and row 2 the paid one.
        replies.put(BOOKS, "{\"success\":true,\"rows\":[{\"id\":5,\"title\":\"语文一年级\",\"info\":\"识字\",\"img\":\"a.jpg\",\"price\":0},"
                + "{\"id\":6,\"title\":\"数学一年级\",\"img\":\"b.jpg\",\"price\":9.9}]}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Builds and resumes the list screen, then blocks until both network-fed lists have data. Only
     * two books are served, yet the wait asks for more than two rows, so the book list holds one
     * extra row and the books sit at positions 1 and 2. The first-level list likewise has one row
     * besides the single served subject.
     */
    private TeachBookActivity open() throws Exception {
        final TeachBookActivity activity = Robolectric.buildActivity(TeachBookActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        final ListView firsts = (ListView) activity.findViewById(R.id.lv_firstdiscipline);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 2 && firsts.getAdapter().getCount() > 1);
        return activity;
    }

    @Test
    public void aFreeBookOpensAndAPaidOneAsksForPayment() throws Exception {
        TeachBookActivity activity = open();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();

        // Position 1 is book 5, and its id and title reach the details screen as the bookid and
        // booktitle extras.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeachBookDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("bookid", 0));
        assertEquals("语文一年级", started.getStringExtra("booktitle"));

        // With no user id stored, the paid book only raises the login toast, and the null DETAIL
        // request shows that no purchase check was sent.
        list.performItemClick(null, 2, 2);
        assertEquals("未登录哦,请重新登录下客户端", ShadowToast.getTextOfLatestToast());
        assertNull(replies.last(DETAIL));

        // Once a user id is stored, the paid click asks DETAIL, and the reply with message 0 leads
        // to the purchase dialog instead of the details screen.
        SharedPreferences.getInstance().putString("adduserid", "77");
        replies.put(DETAIL, "{\"message\":\"0\"}");
        list.performItemClick(null, 2, 2);
        // The dialog appears only after the asynchronous DETAIL call returns, so the test waits
        // for it before reading the request.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuyClassAlertDialog);
        RecordedRequest detail = replies.last(DETAIL);
        assertEquals("6", detail.getRequestUrl().queryParameter("bookId"));
        assertEquals("77", detail.getRequestUrl().queryParameter("userId"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The free book's intent was already taken off the queue above, so null here means the
        // paid book started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickingATextbookAChapterOrAProvinceFiltersTheList() throws Exception {
        TeachBookActivity activity = open();
        ListView firsts = (ListView) activity.findViewById(R.id.lv_firstdiscipline);
        ListView seconds = (ListView) activity.findViewById(R.id.lv_seconddiscipline);

        // Position 1 is the served subject, one past the extra row. Its textbook row is built
        // straight from the adapter because the test must click views inside that row.
        firsts.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_selBook).getVisibility());
        View textbook = seconds.getAdapter().getView(0, null, seconds);
        assertEquals("一年级上册", ((TextView) textbook.findViewById(R.id.tv_discipline)).getText().toString());

        // Tapping the textbook name sends BOOKS with code 11 and type 1 and closes the selection
        // panel.
        textbook.findViewById(R.id.tv_discipline).performClick();
        TestSupport.waitFor(() -> "11".equals(replies.last(BOOKS).getRequestUrl().queryParameter("code")));
        assertEquals("1", replies.last(BOOKS).getRequestUrl().queryParameter("type"));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_selBook).getVisibility());

        // Chapters sit in a grid inside the textbook row. Chapter 111 goes out with type 2, so
        // type is what separates a textbook request from a chapter request.
        GridView chapters = (GridView) textbook.findViewById(R.id.gv_third);
        // a tap while the list is still loading is dropped, so tap until the request goes out
        TestSupport.waitFor(() -> chapters.performItemClick(null, 0, 0)
                && "111".equals(replies.last(BOOKS).getRequestUrl().queryParameter("code")));
        assertEquals("2", replies.last(BOOKS).getRequestUrl().queryParameter("type"));

        // Each try opens the region popup from the bar and taps row 9 of its province list, and
        // stops once a BOOKS request carries that province. The bar then shows the picked name.
        TestSupport.waitFor(() -> {
            activity.findViewById(R.id.select_bar_discipline).performClick();
            ListView provinces = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_province);
            provinces.getAdapter().getView(9, null, provinces).findViewById(R.id.tv_province).performClick();
            return "江苏省".equals(replies.last(BOOKS).getRequestUrl().queryParameter("province"));
        });
        assertEquals("江苏省", ((TextView) activity.findViewById(R.id.select_bar_discipline)).getText().toString());
    }

    /**
     * Sets the DETAIL reply, then starts the details screen with book 5 and its title as the list
     * screen would.
     */
    private TeachBookDetailsActivity details(String reply) throws Exception {
        replies.put(DETAIL, reply);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachBookDetailsActivity.class);
        intent.putExtra("bookid", 5);
        intent.putExtra("booktitle", "语文一年级");
        final TeachBookDetailsActivity activity = Robolectric.buildActivity(TeachBookDetailsActivity.class, intent).setup().get();
        // Since && binds tighter than ||, this waits for either outcome: a DETAIL request plus a
        // toast on the unpaid path, or HTML loaded into the WebView on the readable path.
        TestSupport.waitFor(() -> replies.last(DETAIL) != null && ShadowToast.getLatestToast() != null
                || shadowOf((WebView) activity.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    @Test
    public void aReadableBookShowsItsChaptersByTheCatalog() throws Exception {
        // Message 1 with two chapters in data.answers, and the first chapter's title is shown on
        // open.
        TeachBookDetailsActivity activity = details("{\"message\":\"1\",\"data\":{\"answers\":["
                + "{\"title\":\"第一章\",\"content\":\"<p>一</p>\"},{\"title\":\"第二章\",\"content\":\"<p>二</p>\"}]}}");
        TextView chapter = (TextView) activity.findViewById(R.id.tv_m_title);
        assertEquals("第一章", chapter.getText().toString());
        // The int extra 5 reaches the server as the string "5" in bookId.
        assertEquals("5", replies.last(DETAIL).getRequestUrl().queryParameter("bookId"));

        // The catalog opens as a popup that reuses the lv_province list id. Picking row 1 switches
        // the title and loads the second chapter's HTML.
        activity.findViewById(R.id.tv_catelogs).performClick();
        PopupWindow catalog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) catalog.getContentView().findViewById(R.id.lv_province)).performItemClick(null, 1, 1);
        assertEquals("第二章", chapter.getText().toString());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data.contains("<p>二</p>"));
    }

    @Test
    public void anUnpaidBookShowsNoContent() throws Exception {
        // Message 0 means not bought: a toast, no WebView load, and a catalog tap that only toasts
        // because there are no chapters.
        TeachBookDetailsActivity activity = details("{\"message\":\"0\"}");
        assertEquals("该教材购买后才能阅读", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL());
        activity.findViewById(R.id.tv_catelogs).performClick();
        assertEquals("暂无目录", ShadowToast.getTextOfLatestToast());
    }
}
