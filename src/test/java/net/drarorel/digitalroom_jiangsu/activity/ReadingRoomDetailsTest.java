/*
 * Runs the reading-room detail screens (old and new book info, audio book, video, check-in
 * exercise, guided reading as audio and video, guided-reading book info) against a mock server
 * whose replies each test registers per path. Each test opens a screen through
 * ShuWuReadMoreScreensTest.open and waits until the replies have reached the views. It then checks
 * both the shown text and the query parameters the screen sent. setUp resets UserDao, so every
 * test starts logged out unless it calls logIn first; that is why the read and play buttons lead
 * to the login screen.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuPingFenFragment;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 书屋的详情页：图书详情与评分、听书、视频、导读、习题和资源中心 */
@RunWith(RobolectricTestRunner.class)
public class ReadingRoomDetailsTest {
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // Without this reset a user saved by an earlier test would stay in the singleton and
        // change which screen the read and play taps open.
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Reads a TextView by id on the activity's own layout, outside any list header.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 评分页签里的评价条数（不算表头） */
    private static int ratings(FragmentActivity activity) {
        // Searches the attached fragments for the rating tab and counts the adapter wrapped inside
        // the HeaderViewListAdapter, so header rows are left out. It returns -1 when no rating
        // fragment is attached yet, so a wait on == 1 simply keeps polling.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShuWuPingFenFragment) {
                ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
            }
        }
        return -1;
    }

    /** 第一个页签（详情）列表里的条目数和表头里 id 的文字 */
    private static ListView infoList(FragmentActivity activity) {
        // The details tab is taken to be the fragment at index 0 of the support fragment manager.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
    }

    private static int rows(FragmentActivity activity) {
        return ((HeaderViewListAdapter) infoList(activity).getAdapter()).getWrappedAdapter().getCount();
    }

    private static String headerText(FragmentActivity activity, int id) {
        ListView list = infoList(activity);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Headers sit at adapter positions 0 to getHeadersCount - 1, so each is fetched through
        // getView and searched for the id; the first match wins and null means no header has it.
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            View found = adapter.getView(i, null, list).findViewById(id);
            if (found != null) {
                return ((TextView) found).getText().toString();
            }
        }
        return null;
    }

    private static void logIn() {
        // Tests that need a logged-in user call this after setUp's reset.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
    }

    @Test
    public void bookInfoShowsTheBookItsLikesAndItsRatings() throws Exception {
        // The old book-info screen needs three replies, for detail, like count and ratings; the
        // ratings reply holds a single entry.
        replies.put("/library.example/api/CommonRes/GetTuShuDetail",
                "{\"flag\":1,\"data\":{\"BookId\":\"88\",\"Title\":\"齐民要术\",\"Author\":\"贾思勰\",\"Publisher\":\"农业出版社\"}}")
                .put("/bookroom.example/api/CommonRes/GetResCount", "{\"flag\":1,\"data\":{\"Liking\":7}}")
                .put("/rural-library.example/api/CommonRes/GetResScore",
                        "{\"flag\":1,\"message\":\"4\",\"totalPage\":1,\"data\":[{\"UserName\":\"wang\",\"Score\":\"4\"}]}");
        final ShuWuDigitalBookInfoActivity activity = ShuWuReadMoreScreensTest.open(ShuWuDigitalBookInfoActivity.class,
                from -> ShuWuDigitalBookInfoActivity.startActivity(from, "88"));
        // The rating tab and the like count fill in from separate requests, so the wait covers
        // both before any assertion.
        TestSupport.waitFor(() -> ratings(activity) == 1 && text(activity, R.id.tv_zan).equals("7"));

        // The book id passed to startActivity is sent as the filename query parameter.
        assertEquals("88", replies.last("/library.example/api/CommonRes/GetTuShuDetail").getRequestUrl().queryParameter("filename"));
        assertEquals("齐民要术", text(activity, R.id.tv_bookname));
        assertEquals("贾思勰", text(activity, R.id.tv_author));
        assertEquals("农业出版社", text(activity, R.id.tv_publishunit));
        assertEquals("7", text(activity, R.id.tv_zan));
        assertEquals(1, ratings(activity));
        RecordedRequest scores = replies.last("/rural-library.example/api/CommonRes/GetResScore");
        // The old info screen asks for ratings with resType 1; the new one below uses 6.
        assertEquals("1", scores.getRequestUrl().queryParameter("resType"));
        assertEquals("88", scores.getRequestUrl().queryParameter("resId"));

        // 未登录时读书先去登录
        activity.findViewById(R.id.tv_read).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newBookInfoShowsTheBookAndRatesItAsAnEBook() throws Exception {
        // This endpoint replies with a string flag and BookName instead of Title, unlike the old
        // detail reply.
        replies.put("/library.example/api/CommonRes/GetTuShuDetailNew",
                "{\"flag\":\"1\",\"data\":{\"BookId\":\"99\",\"BookName\":\"农桑辑要\",\"Author\":\"司农司\",\"Publisher\":\"元刻本\"}}")
                .put("/rural-library.example/api/CommonRes/GetResScore", "{\"flag\":1,\"data\":[]}");
        final ShuWuDigitalBookNewInfoActivity activity = ShuWuReadMoreScreensTest.open(ShuWuDigitalBookNewInfoActivity.class,
                from -> ShuWuDigitalBookNewInfoActivity.startActivity(from, "99"));
        // Only the rating request is awaited; its empty data list leaves no row count to wait on.
        TestSupport.waitFor(() -> replies.count("/rural-library.example/api/CommonRes/GetResScore") > 0);

        assertEquals("农桑辑要", text(activity, R.id.tv_bookname));
        assertEquals("司农司", text(activity, R.id.tv_author));
        RecordedRequest scores = replies.last("/rural-library.example/api/CommonRes/GetResScore");
        assertEquals("6", scores.getRequestUrl().queryParameter("resType"));
        assertEquals("99", scores.getRequestUrl().queryParameter("resId"));
    }

    @Test
    public void aRefusedBookShowsTheServersMessage() throws Exception {
        // A flag of "0" is a refusal, and its message is shown as a toast instead of the book.
        replies.put("/library.example/api/CommonRes/GetTuShuDetailNew", "{\"flag\":\"0\",\"message\":\"图书已下架\"}");
        ShuWuReadMoreScreensTest.open(ShuWuDigitalBookNewInfoActivity.class,
                from -> ShuWuDigitalBookNewInfoActivity.startActivity(from, "99"));
        TestSupport.waitFor(() -> "图书已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图书已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAudioBookShowsItsInfoAndLoadsItsFirstChapterIntoThePlayer() throws Exception {
        // The detail reply fills the list header, and the chapter list reply feeds both the
        // details list and the player bar.
        replies.put("/digitalroom.example/api/CommonRes/GetAudioDetails",
                "{\"flag\":1,\"data\":{\"Id\":\"a1\",\"BookName\":\"三国演义\",\"Author\":\"罗贯中\",\"Cover\":\"/c.jpg\"}}")
                .put("/digitalroom.example/api/CommonRes/GetAudioList",
                        "{\"flag\":1,\"totalPage\":1,\"data\":[{\"Id\":\"z1\",\"Title\":\"第一回\",\"AudioUrl\":\"/a1.mp3\"}]}");
        final ShuWuReadListenBookDetailActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadListenBookDetailActivity.class,
                from -> ShuWuReadListenBookDetailActivity.startActivity(from, "三国演义"));
        // One chapter row plus the first chapter title in the player shows that both replies were
        // applied.
        TestSupport.waitFor(() -> rows(activity) == 1 && text(activity, R.id.tv_m_title).equals("第一回"));

        // The name passed to startActivity goes out as the bookName query parameter.
        assertEquals("三国演义", replies.last("/digitalroom.example/api/CommonRes/GetAudioDetails").getRequestUrl().queryParameter("bookName"));
        assertEquals("三国演义", headerText(activity, R.id.tv_base_title));
        assertEquals("第一回", text(activity, R.id.tv_m_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_player).getVisibility());

        // 未登录时播放先去登录
        activity.findViewById(R.id.tv_play).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoShowsItsTitleAndPlaysItsUrlForALoggedInUser() throws Exception {
        // Logged in so the start tap below reaches the player.
        logIn();
        replies.put("/bookroom-api.example/api/CommonRes/GetShiPinDetail",
                "{\"flag\":1,\"data\":{\"Code\":\"v9\",\"Title\":\"果树修剪\",\"VideoUrl\":\"http://video.example/v9.mp4\"}}");
        final ShuWuReadVideoDetailActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadVideoDetailActivity.class,
                from -> ShuWuReadVideoDetailActivity.startActivity(from, "v9"));
        TestSupport.waitFor(() -> text(activity, R.id.tv_video_title).equals("果树修剪"));

        assertEquals("v9", replies.last("/bookroom-api.example/api/CommonRes/GetShiPinDetail").getRequestUrl().queryParameter("filename"));
        assertEquals("果树修剪", text(activity, R.id.tv_video_title));
        activity.findViewById(R.id.iv_start).performClick();
        // The VideoUrl from the detail reply reaches the VideoView unchanged.
        assertEquals("http://video.example/v9.mp4", shadowOf((VideoView) activity.findViewById(R.id.surface_view)).getVideoPath());
    }

    @Test
    public void theExerciseScreenShowsTheQuoteTheRecordAndTheJoinCount() throws Exception {
        logIn();
        // Four sign-in endpoints feed this screen: the quote, the participant count, the user's
        // achievement keyed by Chinese labels, and the calendar, whose empty month triggers a
        // toast.
        replies.put("/portal.example/api/SignIn/GetQuotes", "{\"flag\":1,\"data\":{\"Content\":\"书山有路勤为径\",\"Source\":\"韩愈\"}}")
                .put("/service.example/api/SignIn/GetSignUserCount", "{\"flag\":1,\"data\":12}")
                .put("/portal.example/api/SignIn/GetSignInAchievement",
                        "{\"flag\":1,\"data\":{\"活跃度排行\":\"3\",\"活跃度\":\"80\",\"连续打卡天数\":\"5\",\"累计打卡天数\":\"20\"}}")
                .put("/portal.example/api/SignIn/GetCalendarData", "{\"flag\":1,\"data\":[]}");
        final ShuWuReadExerciseActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadExerciseActivity.class,
                ShuWuReadExerciseActivity::startActivity);
        // The join count gets the 人 suffix (12 becomes 12人), and the total and streak days come
        // from the achievement map.
        TestSupport.waitFor(() -> text(activity, R.id.tv_joinNum).equals("12人") && text(activity, R.id.tv_daka_all).equals("20")
                && text(activity, R.id.tv_quotessource).equals("韩愈"));

        assertEquals("书山有路勤为径", text(activity, R.id.tv_quotescontent));
        assertEquals("5", text(activity, R.id.tv_daka_goon));
        // The logged-in user name is sent with the achievement request.
        assertEquals("wang", replies.last("/portal.example/api/SignIn/GetSignInAchievement").getRequestUrl().queryParameter("userName"));
        TestSupport.waitFor(() -> "咦，该月份没有签到记录哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("咦，该月份没有签到记录哦", ShadowToast.getTextOfLatestToast());

        // The iv_tscd tap leads to the audio-book list screen.
        activity.findViewById(R.id.iv_tscd).performClick();
        assertEquals(ShuWuReadListenBookMoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void guidedReading(String title) {
        // The title is spliced into the JSON text unescaped, so callers pass plain titles without
        // quotes; both guided-reading detail screens read these two replies.
        replies.put("/portal.example/api/CommonRes/GetDdjdDetails",
                "{\"flag\":1,\"data\":{\"Id\":\"d1\",\"BookName\":\"" + title + "\",\"Author\":\"曹雪芹\",\"Cover\":\"/c.jpg\",\"Description\":\"导读\"}}")
                .put("/portal.example/api/CommonRes/GetDDJDList",
                        "{\"flag\":1,\"totalPage\":1,\"data\":[{\"Id\":\"z1\",\"Title\":\"第一讲\",\"AudioUrl\":\"/d1.mp3\"}]}");
    }

    @Test
    public void guidedReadingShowsTheBookAndLoadsTheFirstTalkIntoThePlayer() throws Exception {
        guidedReading("红楼梦导读");
        final ShuWuReadDdJdDetailActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadDdJdDetailActivity.class,
                from -> ShuWuReadDdJdDetailActivity.startActivity(from, "红楼梦导读"));
        TestSupport.waitFor(() -> rows(activity) == 1 && text(activity, R.id.tv_m_title).equals("第一讲"));

        assertEquals("红楼梦导读", replies.last("/portal.example/api/CommonRes/GetDdjdDetails").getRequestUrl().queryParameter("bookName"));
        assertEquals("红楼梦导读", headerText(activity, R.id.tv_base_title));
        assertEquals("第一讲", text(activity, R.id.tv_m_title));
    }

    @Test
    public void aFailedGuidedReadingCanBeTappedToLoadAgain() throws Exception {
        // Nothing is registered for the guided-reading paths yet, so the first load fails and the
        // screen swaps its progress view for the tappable retry area.
        final ShuWuReadDdJdDetailActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadDdJdDetailActivity.class,
                from -> ShuWuReadDdJdDetailActivity.startActivity(from, "红楼梦导读"));
        View retry = activity.findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_progress).getVisibility());

        // Replies are registered only now, so it is the retry tap below that succeeds.
        guidedReading("红楼梦导读");
        retry.performClick();
        TestSupport.waitFor(() -> rows(activity) == 1 && text(activity, R.id.tv_m_title).equals("第一讲"));
        assertEquals("第一讲", text(activity, R.id.tv_m_title));
    }

    @Test
    public void guidedReadingVideosShowTheBookAndItsTalks() throws Exception {
        guidedReading("水浒导读");
        final ShuWuReadDdJdVedioDetailActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadDdJdVedioDetailActivity.class,
                from -> ShuWuReadDdJdVedioDetailActivity.startActivity(from, "水浒导读"));
        // The video variant reads the same two replies; one list row means the talk list was
        // applied.
        TestSupport.waitFor(() -> rows(activity) == 1);

        assertEquals("水浒导读", headerText(activity, R.id.tv_base_title));
        assertEquals(1, rows(activity));
    }

    @Test
    public void aRemovedGuidedReadingSaysSo() throws Exception {
        // A flag of 0 on the detail reply brings up the removed-resource toast.
        replies.put("/portal.example/api/CommonRes/GetDdjdDetails", "{\"flag\":0}");
        ShuWuReadMoreScreensTest.open(ShuWuReadDdJdDetailActivity.class,
                from -> ShuWuReadDdJdDetailActivity.startActivity(from, "红楼梦导读"));
        TestSupport.waitFor(() -> "请求失败，该资源已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请求失败，该资源已被删除", ShadowToast.getTextOfLatestToast());
        // The talk list is never requested once the detail reply fails.
        assertEquals(0, replies.count("/portal.example/api/CommonRes/GetDDJDList"));
    }

    @Test
    public void aGuidedReadingBookShowsTheBookAndItsLikes() throws Exception {
        // This reply marks success with state S rather than a flag, and the like count comes from
        // a different path than the old book-info screen's.
        replies.put("/library.example/api/CommonRes/GetTuShuDetail",
                "{\"state\":\"S\",\"data\":{\"BookId\":\"66\",\"Title\":\"论语\",\"Author\":\"孔子\",\"Publisher\":\"中华书局\"}}")
                .put("/shuwu.example/api/CommonRes/GetResCount", "{\"flag\":1,\"data\":{\"Liking\":3}}");
        final ShuWuDdJdBookInfoActivity activity = ShuWuReadMoreScreensTest.open(ShuWuDdJdBookInfoActivity.class,
                from -> ShuWuDdJdBookInfoActivity.startActivity(from, "66"));
        TestSupport.waitFor(() -> text(activity, R.id.tv_zan).equals("3"));

        assertEquals("66", replies.last("/library.example/api/CommonRes/GetTuShuDetail").getRequestUrl().queryParameter("filename"));
        assertEquals("论语", text(activity, R.id.tv_bookname));
        assertEquals("孔子", text(activity, R.id.tv_author));
        assertEquals("3", text(activity, R.id.tv_zan));
    }
}
