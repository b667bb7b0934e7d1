/*
 * Tests the training centre, its live and recorded list screens, a video's page and the
 * full-screen player through the ClassesBackend rule. That rule serves canned bodies by path and
 * exposes the recorded requests through last and sent. Each test sets its replies, builds the
 * activity and waits for the asynchronous lists to fill. It then checks request parameters, row
 * text, the intents that clicks start, and the note that empty replies reveal. The static param,
 * rows and text helpers read a request parameter, the data rows of a list and a view's text.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.param;
import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.rows;
import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;

import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Training center: its live and recorded lists, the two "more" screens, a video's page and the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class PeiXunCenterTest {
    /**
     * Paths the backend answers: the live list, the recorded lists and the category list.
     */
    private static final String LIVE = "/portal.example/api/Video/GetZhiBoListByWhere";
    private static final String VIDEOS = "/video.example/api/Video/GetVideoListByParameter";
    private static final String CLASSES = "/video.example/api/Video/GetVideoClass";
    /**
     * ONE_LIVE gives an absolute image URL and ONE_VIDEO a relative one, while NONE is an empty
     * page with totalPage 0.
     */
    private static final String ONE_LIVE = "{\"flag\":1,\"totalPage\":1,\"data\":[{\"_id\":\"z1\",\"_title\":\"直播一\",\"_author\":\"李老师\",\"_imageurl\":\"http://img/1.png\"}]}";
    private static final String ONE_VIDEO = "{\"flag\":1,\"totalPage\":1,\"data\":[{\"_id\":\"v1\",\"_title\":\"录播一\",\"_imageurl\":\"/img/2.png\",\"_addtime\":\"2020-01-02T10:00:00\",\"_author\":\"王老师\"}]}";
    private static final String NONE = "{\"flag\":1,\"totalPage\":0,\"data\":[]}";

    /**
     * JUnit applies the rule around each test. A reply set through it holds until it is changed,
     * which the tests that switch to NONE rely on.
     */
    @Rule
    public final ClassesBackend backend = new ClassesBackend();

    @Test
    public void centerShowsLiveClassesAndLoadsTheFirstFourAudiencesInTurn() throws Exception {
        backend.reply(LIVE, ONE_LIVE).reply(VIDEOS, ONE_VIDEO);
        // not drawn: a last row in sight would ask for the next audience while the chain still runs
        final Activity activity = Robolectric.buildActivity(PeiXunCenterActivity.class).create().start().resume().get();
        final View pull = activity.findViewById(R.id.lv_pulltorefresh);
        final ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        final AdapterView<?> live = (AdapterView<?>) activity.findViewById(R.id.gv_zhibo);
        // Polls until four audience sections and one live class are shown.
        TestSupport.waitFor(() -> rows(pull).getCount() == 4 && live.getCount() == 1);

        assertEquals("培训中心", text(activity.getWindow().getDecorView(), R.id.tv_manager));
        assertEquals(View.GONE, activity.findViewById(R.id.fragment).findViewById(R.id.tv_home_searchlayout).getVisibility());
        // The centre's first live request sends yesterday, and choosing tv_today later makes the
        // more screen use today.
        assertEquals("yesterday", param(backend.last(LIVE), "zhuangtai"));
        // One recorded-list request is sent per audience, four in all, and the first and fourth
        // name their audiences. Every one gets ONE_VIDEO.
        assertEquals(4, backend.sent(VIDEOS).size());
        assertEquals("农家书屋管理员", param(backend.sent(VIDEOS).get(0), "typename"));
        assertEquals("农村妇女", param(backend.sent(VIDEOS).get(3), "typename"));
        // Section headings are the centre's own titles, not the typename each request sent.
        assertEquals("农技专题培训视频", text(rows(pull).getView(2, null, list), R.id.tv_name));
        assertEquals("女性专题培训视频", text(rows(pull).getView(3, null, list), R.id.tv_name));
        assertEquals("直播一", text(live.getAdapter().getView(0, null, live), R.id.tv_title));

        // a live class opens its page; "more" opens the live list on the day chosen
        live.performItemClick(null, 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The page URL ends with cid set to the class's _id, z1.
        assertEquals("http://live.example/Live/LiveApp/Index?cid=z1", web.getStringExtra("url_extra"));
        // Choosing the today tab first makes the more screen open with codeType today.
        activity.findViewById(R.id.tv_today).performClick();
        activity.findViewById(R.id.tv_zhibomore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeiXunCenterZhiBoMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("today", more.getStringExtra("codeType"));

        // the section's "see more" opens the recorded list of its audience
        rows(pull).getView(2, null, list).findViewById(R.id.tv_seemore).performClick();
        assertEquals("农民", shadowOf(activity).getNextStartedActivity().getStringExtra("typename"));
    }

    @Test
    public void noLiveClassShowsTheEmptyNote() throws Exception {
        backend.reply(LIVE, NONE).reply(VIDEOS, ONE_VIDEO);
        final Activity activity = Robolectric.buildActivity(PeiXunCenterActivity.class).setup().get();
        // Waiting on last(LIVE) as well ties the hidden state to the live reply rather than to the
        // initial layout.
        TestSupport.waitFor(() -> backend.last(LIVE) != null && activity.findViewById(R.id.gv_zhibo).getVisibility() == View.GONE);

        // The empty note ll_data sits in the same parent as gv_zhibo and becomes visible when no
        // live class comes back.
        View header = (View) activity.findViewById(R.id.gv_zhibo).getParent();
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void liveListOpensOnTheDayGivenAndSwitchesDays() throws Exception {
        backend.reply(LIVE, ONE_LIVE);
        // The more screen is started with codeType today, which it sends as zhuangtai.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeiXunCenterZhiBoMoreActivity.class).putExtra("codeType", "today");
        Activity activity = Robolectric.buildActivity(PeiXunCenterZhiBoMoreActivity.class, intent).setup().get();
        final View pull = activity.findViewById(R.id.lv_pulltorefresh);
        final ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        TestSupport.waitFor(() -> rows(pull).getCount() == 1);

        assertEquals("today", param(backend.last(LIVE), "zhuangtai"));
        assertEquals("李老师", text(rows(pull).getView(0, null, list), R.id.tv_author));

        // The reply is changed before the click so the tv_three request gets an empty page. That
        // tab sends tomorrow and reveals ll_data.
        backend.reply(LIVE, NONE);
        activity.findViewById(R.id.tv_three).performClick();
        TestSupport.waitFor(() -> rows(pull).getCount() == 0);
        assertEquals("tomorrow", param(backend.last(LIVE), "zhuangtai"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void recordedListFiltersByAudienceAndCategory() throws Exception {
        backend.reply(VIDEOS, ONE_VIDEO).reply(CLASSES, "{\"flag\":1,\"data\":[{\"_typename\":\"种植\",\"_typecode\":\"c7\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeiXunCenterLuBoMoreActivity.class).putExtra("typename", "农民");
        Activity activity = Robolectric.buildActivity(PeiXunCenterLuBoMoreActivity.class, intent).setup().get();
        final AdapterView<?> grid = ((PullToRefreshGridView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        final AdapterView<?> categories = (AdapterView<?>) activity.findViewById(R.id.lv_first);
        // The category list counts two for the one category returned, so index 1 is that category.
        TestSupport.waitFor(() -> grid.getCount() == 1 && categories.getCount() == 2);

        // Given typename 农民, the screen takes the same title the centre gave row 2 and sends 农技专题
        // as typename, with iszhibo 0.
        assertEquals("农技专题培训视频", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("农技专题", param(backend.last(VIDEOS), "typename"));
        assertEquals("0", param(backend.last(VIDEOS), "iszhibo"));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("录播一", text(cell, R.id.tv_swrbtitle));
        // The date is _addtime with its T replaced by a space.
        assertEquals("2020-01-02 10:00:00", text(cell, R.id.tv_swrbdate));

        // a category replaces the audience; an empty page shows the empty note
        backend.reply(VIDEOS, NONE);
        // Picking the category sends its _typecode as code and an empty typename, and the empty
        // page reveals ll_data.
        categories.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> grid.getCount() == 0);
        assertEquals("c7", param(backend.last(VIDEOS), "code"));
        assertEquals("", param(backend.last(VIDEOS), "typename"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void videoPagePlaysTheEncodedFileAndGoesFullScreen() throws Exception {
        // _videourl starts with ~ and holds a space and non-ASCII characters, which the page has
        // to resolve and encode.
        PeiXunListBean bean = new Gson().fromJson("{\"_title\":\"果树修剪\",\"_author\":\"王老师\",\"_typename\":\"种植\",\"_videobrief\":\"冬季修剪\",\"_imageurl\":\"/img/2.png\",\"_videourl\":\"~/video/果树 修剪.mp4\"}", PeiXunListBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is built from the intent its static starter gives the host, so it receives the
        // extras that startActivity adds.
        PeiXunVideoDetailActivity.startActivity(host, bean);
        Activity activity = Robolectric.buildActivity(PeiXunVideoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("标题：果树修剪", text(activity.getWindow().getDecorView(), R.id.tv_video_title));
        assertEquals("简介：冬季修剪", text(activity.getWindow().getDecorView(), R.id.tv_video_detail));
        activity.findViewById(R.id.iv_start).performClick();
        VideoView video = (VideoView) activity.findViewById(R.id.surface_view);
        // The page replaces the leading ~ with an https base and percent-encodes the path as
        // UTF-8, so the space becomes %20.
        assertEquals("https://portal.example/video/%E6%9E%9C%E6%A0%91%20%E4%BF%AE%E5%89%AA.mp4", shadowOf(video).getVideoPath());

        // Fires, by hand, the prepared listener the page set on the view, before full screen is
        // requested.
        shadowOf(video).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        activity.findViewById(R.id.iv_full_screen).performClick();
        // Full screen starts the player for a result and passes the resolved URL unencoded. The
        // player encodes it itself, as the next check shows.
        Intent full = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("https://portal.example/video/果树 修剪.mp4", full.getStringExtra("micro_video_path_extra"));

        // the player hands its position back when closed
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, full).setup().get();
        assertEquals("https://portal.example/video/%E6%9E%9C%E6%A0%91%20%E4%BF%AE%E5%89%AA.mp4",
                shadowOf((VideoView) player.findViewById(R.id.surface_view)).getVideoPath());
        // Back sets RESULT_OK and returns micro_video_position_extra to the caller.
        player.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().hasExtra("micro_video_position_extra"));
    }
}
