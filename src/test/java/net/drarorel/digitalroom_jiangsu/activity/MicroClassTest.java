/*
 * Drives the micro-class screens under Robolectric against the ClassesBackend rule. Each test
 * stubs the API paths it needs with reply, opens a fragment or an activity, and waits with
 * TestSupport.waitFor until the asynchronous load reaches the views. It then reads the request the
 * screen sent through last and param. Activities are opened the way the app opens them: the
 * screen's static startActivity is called on a bare caller activity, and the target is built from
 * the intent the caller recorded.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.param;
import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.rows;
import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.fragment.MicroClassFragment;
import net.drarorel.digitalroom_jiangsu.model.MicroVideo;
import net.drarorel.digitalroom_jiangsu.widget.MyWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Micro classes: the searchable list, a video's page, the list of playable videos, and a video in a web page. */
@RunWith(RobolectricTestRunner.class)
public class MicroClassTest {
    /**
     * List endpoint shared by the searchable list and the play list; each test answers it with its
     * own page.
     */
    private static final String VIDEOS = "/video.portal.example/wspapi/api/GetVedioInfoList/GetVedioInfoLlist";
    /**
     * Praise endpoint; the flag in its reply decides whether the shown count rises or the reason
     * is toasted.
     */
    private static final String PRAISE = "/video.portal.example/wspapi/api/DianZan/VedioDianZan";
    /**
     * One video reused across tests: id 5, 12 views and 3 praises, with paths relative to a host
     * the screens prepend, so the expected URLs below are a host followed by /v/5.mp4.
     */
    private static final String VIDEO = "{\"vedioId\":5,\"vedioTitle\":\"种桃\",\"vedioZone\":\"江苏\",\"vedioUserName\":\"张三\",\"vedioBrowseCount\":12,\"vedioDianZan\":3,\"vedioPath\":\"/v/5.mp4\",\"imagePath\":\"/i/5.png\"}";

    @Rule
    public final ClassesBackend backend = new ClassesBackend();

    @Test
    public void listShowsVideosSearchesAndOpensTheOneTapped() throws Exception {
        // A page holding only VIDEO, so the list should settle at exactly one row.
        backend.reply(VIDEOS, "{\"flag\":1,\"totalPage\":1,\"data\":[" + VIDEO + "]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line;
        // the fragment starts its own load.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MicroClassFragment()).commitNow();
        final View list = activity.findViewById(R.id.lv_post);
        // The load is asynchronous, so waitFor polls until the adapter holds the one row.
        TestSupport.waitFor(() -> rows(list).getCount() == 1);

        View row = rows(list).getView(0, null, ((PullToRefreshListView) list).getRefreshableView());
        assertEquals("种桃", text(row, R.id.tv_title));
        // The name line joins zone and user name with " : ", here 江苏 and 张三.
        assertEquals("江苏 : 张三", text(row, R.id.tv_name));
        assertEquals("12", text(row, R.id.tv_browse));
        ((PullToRefreshListView) list).getRefreshableView().performItemClick(null, 1, 0);
        // Position 1 in the item click above is the first data row, because the pull-to-refresh
        // list keeps a header at position 0. The tap opens MicroVideoDetailActivity1 with the
        // whole MicroVideo as the listDatas extra.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicroVideoDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, ((MicroVideo) detail.getSerializableExtra("listDatas")).getVedioId());

        // the search box opens on the first tap and searches on the second; nothing found shows the empty note
        backend.reply(VIDEOS, "{\"flag\":1,\"totalPage\":0,\"data\":[]}");
        activity.findViewById(R.id.iv_add).performClick();
        ((EditText) activity.findViewById(R.id.et_search_content)).setText(" 桃 ");
        // The typed text has spaces on both sides; the expected keyWord below shows that the
        // screen trims it before sending.
        activity.findViewById(R.id.iv_add).performClick();
        TestSupport.waitFor(() -> rows(list).getCount() == 0);
        assertEquals("桃", param(backend.last(VIDEOS), "keyWord"));
        // ll_data holds the empty note and becomes visible once the search returns no rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void videoPageCountsTheViewAndAPraiseAddsOne() throws Exception {
        // reply returns the rule, so both stubs are chained; the browse-count call only needs some
        // answer.
        backend.reply("/video.example/wspapi/api/UpdateBrowse/UpdateBrowseWsp", "{}").reply(PRAISE, "{\"flag\":1}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MicroVideoDetailActivity.startActivity(caller, new Gson().fromJson(VIDEO, MicroVideo.class));
        // The detail activity is built from the intent that startActivity recorded on the caller,
        // so its extras are exactly what the app would pass.
        final Activity activity = Robolectric.buildActivity(MicroVideoDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        assertEquals("种桃", text(activity.getWindow().getDecorView(), R.id.tv_videotitle));
        assertEquals("作者：张三", text(activity.getWindow().getDecorView(), R.id.tv_video_name));
        // The view is counted by a request sent in the background on open, keyed by id 5.
        TestSupport.waitFor(() -> backend.last("/video.example/wspapi/api/UpdateBrowse/UpdateBrowseWsp") != null);
        assertEquals("5", param(backend.last("/video.example/wspapi/api/UpdateBrowse/UpdateBrowseWsp"), "id"));

        activity.findViewById(R.id.iv_praise).performClick();
        // A flag of 1 raises the shown count from the 3 in VIDEO to 4 and toasts success.
        TestSupport.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_praise_count).equals("4"));
        assertEquals("5", param(backend.last(PRAISE), "vedioId"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // With the reply swapped to flag 0, the next praise fails: its reason is toasted and the
        // count stays at 4.
        backend.reply(PRAISE, "{\"flag\":0,\"reason\":\"今天已点赞\"}");
        activity.findViewById(R.id.iv_praise).performClick();
        TestSupport.waitFor(() -> "今天已点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", text(activity.getWindow().getDecorView(), R.id.tv_praise_count));

        activity.findViewById(R.id.iv_start).performClick();
        assertEquals("https://video.example/v/5.mp4", shadowOf((VideoView) activity.findViewById(R.id.surface_view)).getVideoPath());
    }

    @Test
    public void playListPutsTheOpenedVideoFirstAndPlaysTheRowStarted() throws Exception {
        // A page with a second video, id 6, which should be listed after the opened one.
        backend.reply(VIDEOS, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"vedioId\":6,\"vedioTitle\":\"养鸡\",\"vedioPath\":\"/v/6.mp4\"}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The zone, kind code and sort order passed here are forwarded as zoneName, kindCode and
        // paiXu on the list request.
        MicroVideoDetailActivity1.startActivity(caller, new Gson().fromJson(VIDEO, MicroVideo.class), "江苏", 3, "hot");
        Activity activity = Robolectric.buildActivity(MicroVideoDetailActivity1.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final View list = activity.findViewById(R.id.lv_videos);
        // Two rows: the video passed in on open plus the one from the reply.
        TestSupport.waitFor(() -> rows(list).getCount() == 2);

        assertEquals("江苏", param(backend.last(VIDEOS), "zoneName"));
        assertEquals("3", param(backend.last(VIDEOS), "kindCode"));
        assertEquals("hot", param(backend.last(VIDEOS), "paiXu"));
        ListView listView = ((PullToRefreshListView) list).getRefreshableView();
        View first = rows(list).getView(0, null, listView);
        assertEquals("种桃", text(first, R.id.tv_title));
        // The grey overlay is hidden on the opened row.
        assertEquals(View.GONE, first.findViewById(R.id.v_greyview).getVisibility());

        // a guest's praise is not sent; the start button plays that row's video
        first.findViewById(R.id.iv_praise).performClick();
        rows(list).getView(1, null, listView).findViewById(R.id.iv_start).performClick();
        // The row is fetched again after the tap, so the check reads what the adapter now binds
        // for row 1.
        View playing = rows(list).getView(1, null, listView);
        // Rows in the play list take their URL from the media.example host, unlike the detail
        // page.
        assertEquals("https://media.example/v/6.mp4", shadowOf((VideoView) playing.findViewById(R.id.surface_view)).getVideoPath());
        assertNull(backend.last(PRAISE));
    }

    @Test
    public void webVideoLoadsThePageOfItsFile() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebViewVedioActivity.startActivity(caller, "f-12");
        Activity activity = Robolectric.buildActivity(MyWebViewVedioActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        MyWebView web = (MyWebView) activity.findViewById(R.id.web_show);

        // MyWebView holds a WebView as its first child; the loaded URL carries the id passed to
        // startActivity as the filename query parameter.
        assertEquals("https://video-host.example/queryRes/shipinvideo?filename=f-12",
                shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl());
    }
}
