/*
 * Opens the learning platform's article and audio detail screens through their startActivity
 * helpers from a blank host activity, answering the detail path through ScreenSupport.answer. Each
 * detail answer's data field is itself a JSON string nested inside the outer JSON. The article
 * test checks the header fields and the HTML loaded into the content view, then shows that flag 0
 * toasts the server's message and leaves the screen empty. The audio test checks the entry text,
 * the player's first track, and that each track becomes its own row.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedData;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.replies;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The provincial learning platform's detail pages, opened as its lists open them: article and audio. */
@RunWith(RobolectricTestRunner.class)
public class LearningPlatformTest {
    private static final String DETAIL = "/platform.example/api/XXPT/GetXXPTDetail";
    private MockWebServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // A plain Activity hosts the startActivity calls; opened(host) builds whatever screen it
        // started.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void articleShowsItsHeaderAndBodyOrTheServersMessage() throws Exception {
        // data holds JSON as a string, so its quotes are escaped twice, once for Java and once for
        // the outer JSON.
        answer(server, replies(DETAIL, "{\"flag\":1,\"data\":\"{\\\"title\\\":\\\"稻田养蟹\\\",\\\"author\\\":\\\"赵六\\\","
                + "\\\"resource\\\":\\\"学习平台\\\",\\\"releaseTime\\\":\\\"2020-07-01\\\",\\\"content\\\":\\\"<p>放养密度</p>\\\"}\"}"));
        // The id a12 goes out as the request's id, and the passed title 今日推荐 becomes the screen
        // title.
        Jiangsu_zixunDetailActivity.startActivity(host, "a12", "今日推荐");
        final Activity article = opened(host);
        assertEquals("今日推荐", text(article, R.id.tv_title));
        // loadedData reads what was loaded into the content view; a non-null value means the
        // detail has been bound.
        TestSupport.waitFor(() -> loadedData(article.findViewById(R.id.tv_content)) != null);
        assertEquals("a12", param(server.takeRequest(), "id"));
        assertEquals("稻田养蟹", text(article, R.id.tv_tongzhititle));
        assertEquals("赵六", text(article, R.id.tv_tongzhiauthor));
        assertEquals("学习平台", text(article, R.id.tv_tongzhiunit));
        assertEquals("2020-07-01", text(article, R.id.tv_tongzhidate));
        assertEquals("<p>放养密度</p>", loadedData(article.findViewById(R.id.tv_content)));

        // A new answer for the same path: flag 0 with a message.
        answer(server, replies(DETAIL, "{\"flag\":0,\"message\":\"内容已下架\"}"));
        Jiangsu_zixunDetailActivity.startActivity(host, "a13", "今日推荐");
        final Activity removed = opened(host);
        TestSupport.waitFor(() -> "内容已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("内容已下架", ShadowToast.getTextOfLatestToast());
        // After a refusal the header stays empty and nothing is loaded into the content view.
        assertEquals("", text(removed, R.id.tv_tongzhititle));
        assertNull(loadedData(removed.findViewById(R.id.tv_content)));
    }

    @Test
    public void audioListsItsTracksUnderTheEntryText() throws Exception {
        answer(server, replies(DETAIL, "{\"flag\":1,\"data\":\"{\\\"title\\\":\\\"田间朗读\\\",\\\"coverImage\\\":\\\"/img/c.jpg\\\","
                + "\\\"introduction\\\":\\\"两段朗读\\\",\\\"content\\\":[{\\\"id\\\":\\\"t1\\\",\\\"subtitle\\\":\\\"第一段\\\",\\\"audioUrl\\\":\\\"/a/1.mp3\\\"},"
                + "{\\\"id\\\":\\\"t2\\\",\\\"subtitle\\\":\\\"第二段\\\",\\\"audioUrl\\\":\\\"/a/2.mp3\\\"}]}\"}"));
        JiangSuAudioDetailActivity.startActivity(host, "b7", "今日推荐");
        Activity audio = opened(host);
        final ListView tracks = ((PullToRefreshListView) audio.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Two tracks give four adapter entries, and the second track's row sits at position 3.
        TestSupport.waitFor(() -> tracks.getAdapter().getCount() == 4);
        assertEquals("b7", param(server.takeRequest(), "id"));
        // The screen title is 朗读 even though 今日推荐 was passed in.
        assertEquals("朗读", text(audio, R.id.tv_title));
        assertEquals("田间朗读", text(audio, R.id.tv_audiotitle));
        assertEquals("两段朗读", text(audio, R.id.tv_audiodesctription));
        // Before any click the player already shows the first track's subtitle.
        assertEquals("第一段", text(audio, R.id.tv_m_title));
        tracks.performItemClick(null, 1, 1);
        // Clicking position 1 leaves the player on the first track.
        assertEquals("第一段", text(audio, R.id.tv_m_title));
        View second = tracks.getAdapter().getView(3, null, tracks);
        assertEquals("第二段", text(second, R.id.tv_catelogtitle));
    }
}
