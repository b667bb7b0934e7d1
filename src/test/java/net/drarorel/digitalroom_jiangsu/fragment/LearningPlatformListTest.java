/*
 * Tests the learning platform's list fragments against a MockWebServer. One shared reply holds
 * four entries of data types 1, 2, 3 and 9, and each type is expected to open an article, a video,
 * an audio page, or nothing. The full list sits inside a pull-to-refresh view, which adds a header
 * row, while the home list does not, so the same entry is at a different position in each. The
 * video test follows one entry into its detail page, starts playback, and hands it to full screen.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.replies;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.JiangSuAudioDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.Jiangsu_zixunDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.JsXxPtVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.VideoPlayActivity;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The provincial learning platform's lists: each entry opens the page of its kind; a video entry plays. */
@RunWith(RobolectricTestRunner.class)
public class LearningPlatformListTest {
    private static final String LIST = "/platform.example/api/XXPT/GetXXPTList";
    private static final String DETAIL = "/platform.example/api/XXPT/GetXXPTDetail";
    /**
     * The first title carries "<b>" markup, which the row is expected to show stripped. Its empty
     * coverImage should hide the cover area.
     */
    private static final String ENTRIES = "{\"flag\":1,\"totalPage\":1,\"data\":["
            + "{\"id\":\"a1\",\"dataType\":\"1\",\"title\":\"<b>稻田养蟹</b>\",\"releaseTime\":\"2020-07-01\",\"resource\":\"学习平台\",\"coverImage\":\"\"},"
            + "{\"id\":\"v2\",\"dataType\":\"2\",\"title\":\"育秧视频\",\"coverImage\":\"http://img.example/v.jpg\"},"
            + "{\"id\":\"s3\",\"dataType\":\"3\",\"title\":\"田间朗读\"},"
            + "{\"id\":\"x4\",\"dataType\":\"9\",\"title\":\"其他\"}]}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Sets the "titles" argument, which each fragment is expected to send as the "category"
     * parameter. It is called before the fragment is hosted, because arguments can no longer be
     * set once a fragment's state has been saved.
     */
    private static <T extends Fragment> T withTitles(T fragment, String titles) {
        Bundle args = new Bundle();
        args.putString("titles", titles);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the intent started by the click, or null if the click started nothing.
     */
    private static Intent click(FragmentActivity activity, ListView list, int position) {
        list.performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheArticleVideoOrAudioPageOfTheirKind() throws Exception {
        answer(server, replies(LIST, ENTRIES));
        FragmentActivity activity = host(withTitles(new JiansuPlatFormFragment(), "今日推荐"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // There are four entries plus the pull header, so 5 rows. Position 1 is entry "a1" and
        // position 4 is the type-9 entry.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        RecordedRequest request = server.takeRequest();
        assertEquals("今日推荐", param(request, "category"));
        // The full list asks for pages of 10 entries, and the home list asks for 7.
        assertEquals("10", param(request, "pageSize"));
        View article = list.getAdapter().getView(1, null, list);
        assertEquals("稻田养蟹", text(article, R.id.tv_jstitle));
        assertEquals(View.GONE, article.findViewById(R.id.round_ll).getVisibility());

        Intent intent = click(activity, list, 1);
        assertEquals(Jiangsu_zixunDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a1", intent.getStringExtra("id"));
        assertEquals(JsXxPtVideoDetailActivity.class.getName(), click(activity, list, 2).getComponent().getClassName());
        assertEquals(JiangSuAudioDetailActivity.class.getName(), click(activity, list, 3).getComponent().getClassName());
        // Data type "9" matches none of the three kinds, so the click starts no activity.
        assertNull(click(activity, list, 4));

        // the home list has no pull header: positions are the rows themselves
        FragmentActivity home = host(withTitles(new JiansuPlatForm_homeFragment(), "今日推荐"));
        final ListView homeList = home.findViewById(R.id.lv_pulltorefresh);
        TestSupport.waitFor(() -> homeList.getAdapter().getCount() == 4);
        // The next recorded request is expected to be the home list's, because the full list's one
        // request was taken above.
        assertEquals("7", param(server.takeRequest(), "pageSize"));
        // Without a header, position 1 is the video entry "v2", which is passed as "videoid".
        assertEquals("v2", click(home, homeList, 1).getStringExtra("videoid"));
    }

    @Test
    public void videoPageShowsTheEntryPlaysItsContentAndHandsItToFullScreen() throws Exception {
        // As with the list, "data" is a JSON string holding the detail. Its "content" is the video
        // URL that playback uses.
        answer(server, replies(LIST, ENTRIES, DETAIL, "{\"flag\":1,\"data\":\"{\\\"title\\\":\\\"育秧视频\\\",\\\"resource\\\":\\\"农技站\\\","
                + "\\\"releaseTime\\\":\\\"2020-07-02\\\",\\\"author\\\":\\\"钱七\\\",\\\"introduction\\\":\\\"育秧要点\\\",\\\"content\\\":\\\"http://video.example/v2.mp4\\\"}\"}"));
        FragmentActivity activity = host(withTitles(new JiansuPlatFormFragment(), "今日推荐"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        list.performItemClick(null, 2, 0);
        final Activity video = opened(activity);
        // The detail arrives asynchronously, so the test waits for the title before checking the
        // other fields.
        TestSupport.waitFor(() -> "育秧视频".equals(text(video, R.id.tv_title)));
        assertEquals("农技站", text(video, R.id.tv_source));
        // The time line is releaseTime and author joined by a newline.
        assertEquals("2020-07-02\n钱七", text(video, R.id.tv_time));
        assertEquals("育秧要点", text(video, R.id.tv_desctription));
        assertEquals(View.GONE, video.findViewById(R.id.iv_code).getVisibility());

        // Pressing start is expected to set the content URL as the player's video path.
        video.findViewById(R.id.iv_start).performClick();
        android.widget.VideoView player = video.findViewById(R.id.surface_view);
        assertEquals("http://video.example/v2.mp4", shadowOf(player).getVideoPath());
        // Calling the prepared listener by hand with a new MediaPlayer stands for the video
        // becoming ready, after which the progress view should be hidden.
        shadowOf(player).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertEquals(View.GONE, video.findViewById(R.id.progress).getVisibility());
        video.findViewById(R.id.iv_full_screen).performClick();
        Intent full = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), full.getComponent().getClassName());
    }
}
