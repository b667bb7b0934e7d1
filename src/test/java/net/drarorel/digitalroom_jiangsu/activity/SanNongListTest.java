/*
 * Checks the category video list and book list against a ReplyByPath dispatcher, which answers
 * each path with a fixed body and records the requests made to it. open() starts the video list
 * with the category and sub-list extras that the request turns into query parameters. Lists are
 * read through the PullToRefreshListView's inner ListView. The waits on a count above 1 and the
 * clicks at position 1 show that the first item sits at position 1, after one leading row.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.SannongShiPinBean;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SanNong lists: a category's videos, paged, with a video played from it; its books, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class SanNongListTest {
    /**
     * Both list screens call this one path; only the db parameter tells them apart, cacv for
     * videos and cacb for books.
     */
    private static final String LIST = "/cloud.example/znapp/api/NYAnswerAPI/GetInfoList";

    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // A dispatcher returns the same body every time, so a second page request receives the
        // one-item reply again.
        server.setDispatcher(replies);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private SanNongVedioListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanNongVedioListActivity.class);
        // totalModelName becomes the type parameter and qListText becomes kindName; qListText is
        // also shown as the screen title.
        intent.putExtra("totalModelName", "美丽乡村");
        intent.putExtra("qListText", "视频:乡村振兴");
        return Robolectric.buildActivity(SanNongVedioListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheVideosPageByPageAndPlaysOne() throws Exception {
        // totalPage of 2 allows one further page to load once the list is scrolled to its end.
        replies.put(LIST, "{\"flag\":1,\"totalPage\":2,\"data\":[{\"title\":\"稻田养鱼\",\"videoUrl\":\"http://video.example/1.mp4\"}]}");
        SanNongVedioListActivity activity = open();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);

        RecordedRequest first = replies.last(LIST);
        assertEquals("美丽乡村", first.getRequestUrl().queryParameter("type"));
        assertEquals("视频:乡村振兴", first.getRequestUrl().queryParameter("kindName"));
        assertEquals("cacv", first.getRequestUrl().queryParameter("db"));
        assertEquals("视频:乡村振兴", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Selecting the last row scrolls to the end of the list, which starts loading the next
        // page.
        list.setSelection(list.getAdapter().getCount() - 1);
        // Two list requests plus a count above 2 mean page 2 arrived and was appended, not swapped
        // in.
        TestSupport.waitFor(() -> replies.count(LIST) == 2 && list.getAdapter().getCount() > 2);
        assertEquals("2", replies.last(LIST).getRequestUrl().queryParameter("pageIndex"));

        // Position 1 is the first video, because of the leading row.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        SannongShiPinBean video = (SannongShiPinBean) started.getSerializableExtra("sannongShiPinBean");
        // The detail screen is built from the very intent the list started, so the checks cover
        // the bean passed as a Serializable extra.
        SanNongVideoDetailActivity detail = Robolectric.buildActivity(SanNongVideoDetailActivity.class, started).setup().get();
        assertEquals("稻田养鱼", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("http://video.example/1.mp4", shadowOf((android.widget.VideoView) detail.findViewById(R.id.video_view)).getVideoPath());
        assertEquals("稻田养鱼", video.getTitle());
    }

    @Test
    public void anEmptyCategoryShowsNoData() throws Exception {
        // Without totalPage and with empty data, the list has nothing to show and no further page
        // to fetch.
        replies.put(LIST, "{\"flag\":1,\"data\":[]}");
        SanNongVedioListActivity activity = open();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        // The empty view holds both a no-data block and a progress block; once loading ends, the
        // first must be visible and the second gone.
        final View noData = list.getEmptyView().findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getEmptyView().findViewById(R.id.rl_progress).getVisibility());
    }

    @Test
    public void theBookListOpensTheBookPage() throws Exception {
        replies.put(LIST, "{\"flag\":1,\"data\":[{\"bookId\":\"b7\",\"title\":\"玉米栽培\",\"author\":\"张三\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanNongBookListActivity.class);
        intent.putExtra("totalModelName", "美丽乡村");
        intent.putExtra("qListText", "图书:乡村振兴");
        SanNongBookListActivity activity = Robolectric.buildActivity(SanNongBookListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("cacb", replies.last(LIST).getRequestUrl().queryParameter("db"));
        // getView at position 1 inflates the first book's row so that its title can be read.
        assertEquals("玉米栽培", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());

        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The book's id b7 becomes the tsId parameter of the page URL handed to the web view
        // screen.
        assertEquals("http://books.example/wap_neimenggu/KPTS_Detail?tsId=b7", started.getStringExtra("url_extra"));
    }
}
