/*
 * Hosts three list fragments against a mock server that answers by request path, and checks the
 * request each one sends and the screen each row opens. Tapping a picture work's like sends a
 * like, and tapping its title fetches the work's pictures before opening the gallery. The red
 * periodicals list opens a reader page. The newspaper grid opens a paper's issue list and reloads
 * when switched to the local level. The shared ReplyByPath records every request, so tests read
 * the last request sent to a path instead of taking requests in order.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.ScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.DigitalBZQiListActivity;
import net.drarorel.digitalroom_jiangsu.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiangsu.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lists whose screens host them elsewhere: the pest picture works, the red periodicals and the newspapers. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRoomFragmentsTest {
    private static final String WORKS = "/gallery.example/bchzj/api/workapi/getworklist";
    private static final String PICTURES = "/pics.example/bchzj/api/workapi/getworkpictures";
    private static final String LIKE = "/gallery.example/bchzj/api/WorkApi/LikeWork";
    private static final String PERIODICALS = "/cloud.example/znapp/api/NYAnswerAPI/GetQKList";
    private static final String PAPERS = "/library.example/api/CommonRes/GetBaoZhiList";

    private MockWebServer server;
    /**
     * Serves the body put for each path and keeps the requests it receives; last, count and param
     * read those back.
     */
    private final ReplyByPath replies = new ReplyByPath();
    /**
     * Set by show or by the test itself, and used to read the activities that a tap starts.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Arguments are set before the fragment is added so the fragment can read them on its first
     * load.
     */
    private ListView show(Fragment fragment, Bundle arguments, int listId) throws Exception {
        fragment.setArguments(arguments);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A new activity is built for each call, and commitNow adds the fragment synchronously so
        // getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(listId)).getRefreshableView();
        // More than one item means the header row plus at least one loaded row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    @Test
    public void pictureWorksOpenTheirPicturesAndTakeALike() throws Exception {
        replies.put(WORKS, "{\"flag\":1,\"data\":[{\"Id\":\"w1\",\"RealName\":\"张三\",\"Title\":\"稻飞虱\",\"Good\":\"2\"}]}");
        replies.put(PICTURES, "{\"flag\":1,\"data\":[{\"Path\":\"/img/1.jpg\"},{\"Path\":\"/img/2.jpg\"}]}");
        replies.put(LIKE, "{\"flag\":1}");
        Bundle arguments = new Bundle();
        // fragmentid 3 is sent as the code parameter 103.
        arguments.putString("fragmentid", "3");
        ListView list = show(new GatherPicFragment(), arguments, R.id.lv_pull2refresh);
        assertEquals("103", replies.last(WORKS).getRequestUrl().queryParameter("code"));

        View row = list.getAdapter().getView(1, null, list);
        // The like sends the row's Id as workId.
        row.findViewById(R.id.tv_zan).performClick();
        TestSupport.waitFor(() -> replies.last(LIKE) != null);
        assertEquals("w1", ReplyByPath.param(replies.last(LIKE), "workId"));

        // Tapping the title first requests the work's pictures, then opens the gallery with them.
        row.findViewById(R.id.tv_title).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("w1", replies.last(PICTURES).getRequestUrl().queryParameter("workId"));
        // Each picture's Path is appended to the pictures service base, so the second Path appears
        // as a full URL in the gallery extras.
        assertTrue(gallery.getExtras().toString().contains("http://pics.example/bchzj/img/2.jpg"));
    }

    @Test
    public void redPeriodicalsOpenTheReaderPage() throws Exception {
        replies.put(PERIODICALS, "{\"flag\":1,\"data\":[{\"PYKM\":\"HQWZ\",\"Title\":\"红旗文稿\"}]}");
        Bundle arguments = new Bundle();
        arguments.putString("TotalModelName", "不忘初心");
        arguments.putString("title", "红色期刊");
        ListView list = show(new Dangzheng_qikanFragment(), arguments, R.id.lv_post);
        assertEquals("红旗文稿", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());

        // Position 1 is the first periodical after the header.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsInformationDetailActivity.class.getName(), started.getComponent().getClassName());
        // The row's PYKM reaches the reader page as pykm=HQWZ inside its extras.
        assertTrue(started.getExtras().toString().contains("pykm=HQWZ"));
    }

    @Test
    public void newspapersListByLevelAndOpenTheirPage() throws Exception {
        replies.put(PAPERS, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"name\":\"人民日报\",\"cover\":\"/c/rmrb.jpg\"}]}");
        activity = ScreenSupport.host(new BaoZhiFragment());
        final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.pulltogridview)).getRefreshableView();
        // The grid has no header row, so the single paper sits at position 0.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        // The first load asks for the central level.
        assertEquals("中央级", ReplyByPath.param(replies.last(PAPERS), "level1"));
        grid.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DigitalBZQiListActivity.class.getName(), page.getComponent().getClassName());
        // The tapped paper is passed whole as a serializable extra.
        assertEquals("人民日报", ((DigitalBZBean) page.getSerializableExtra("digitalBZBean")).getName());

        // Switching to the local level sends a second request to the same path with a different
        // level1.
        activity.findViewById(R.id.tv_difang).performClick();
        TestSupport.waitFor(() -> replies.count(PAPERS) == 2);
        assertEquals("地方级", ReplyByPath.param(replies.last(PAPERS), "level1"));
    }
}
