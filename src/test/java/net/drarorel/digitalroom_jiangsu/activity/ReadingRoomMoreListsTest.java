/*
 * Opens each reading-room "more" list (audio books, videos, classes, newspapers, digital books,
 * mixed books) and the resource centre against a mock server. Each is started with a position and
 * sometimes a keyword. Each test waits for the grid adapter to fill, then checks which category,
 * type, level or column the position turned into, both in the request and in the tv_curKind label.
 * It then taps an item through tap to check the detail screen and the extras it starts. One test
 * pages forward, and one follows the video web page through to the player.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 书屋的听书、视频、讲坛、报纸、数字图书和图书“更多”列表：按来时的分类加载，点一项打开它的详情 */
@RunWith(RobolectricTestRunner.class)
public class ReadingRoomMoreListsTest {
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // Reset so no user from an earlier test carries over into these screens.
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static GridView grid(android.app.Activity activity) {
        // All the list screens share the pull-to-refresh grid id, so one helper serves every
        // screen.
        return ((PullToRefreshGridView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
    }

    /** 点第 position 项（用适配器自己的条目视图），返回打开的页面 */
    private static Intent tap(android.app.Activity activity, GridView grid, int position) {
        // Passes the adapter's own view for the position so the click listener gets a real row
        // view, then returns the intent the tap started, or null if it started none.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String kind(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_curKind)).getText().toString();
    }

    @Test
    public void audioBooksLoadTheCallersTypeAndOpenABook() throws Exception {
        // Two types are offered; start position 1 picks the second, 评书.
        replies.put("/rural-library.example/api/CommonRes/GetAudioTypes", "{\"flag\":1,\"data\":[\"小说\",\"评书\"]}")
                .put("/reading-room.example/api/CommonRes/GetAudioList",
                        "{\"flag\":1,\"totalPage\":1,\"data\":[{\"Id\":\"a1\",\"BookName\":\"三国演义\"}]}");
        final ShuWuReadListenBookMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadListenBookMoreActivity.class,
                from -> ShuWuReadListenBookMoreActivity.startActivity(from, "1", "旧词"));
        final GridView grid = grid(activity);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);

        RecordedRequest request = replies.last("/reading-room.example/api/CommonRes/GetAudioList");
        // Position 1 indexes into the types reply, so 评书 is sent as the type.
        assertEquals("评书", request.getRequestUrl().queryParameter("type"));
        // 选了真分类就不带来时的关键字
        assertEquals("", request.getRequestUrl().queryParameter("keyword"));
        assertEquals("评书", kind(activity));

        Intent next = tap(activity, grid, 0);
        assertEquals(ShuWuReadListenBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("三国演义", next.getStringExtra("bookname"));
    }

    @Test
    public void audioSearchFromElsewhereKeepsItsKeywordUnderAll() throws Exception {
        replies.put("/rural-library.example/api/CommonRes/GetAudioTypes", "{\"flag\":1,\"data\":[\"小说\"]}")
                .put("/reading-room.example/api/CommonRes/GetAudioList", "{\"flag\":1,\"data\":[]}");
        final ShuWuReadListenBookMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadListenBookMoreActivity.class,
                from -> ShuWuReadListenBookMoreActivity.startActivity(from, "-1", "红楼"));
        // The empty data list shows the ll_data view, which marks the load as finished.
        TestSupport.waitFor(() -> activity.findViewById(R.id.ll_data).isShown());

        RecordedRequest request = replies.last("/reading-room.example/api/CommonRes/GetAudioList");
        assertEquals("", request.getRequestUrl().queryParameter("type"));
        assertEquals("红楼", request.getRequestUrl().queryParameter("keyword"));
        assertEquals("全部", kind(activity));
    }

    @Test
    public void audioBooksLoadTheNextPageWhenTheLastBookShows() throws Exception {
        final String list = "/reading-room.example/api/CommonRes/GetAudioList";
        replies.put("/rural-library.example/api/CommonRes/GetAudioTypes", "{\"flag\":1,\"data\":[\"小说\"]}")
                .put(list, "{\"flag\":1,\"totalPage\":2,\"data\":[{\"Id\":\"a1\",\"BookName\":\"三国演义\"}]}");
        final ShuWuReadListenBookMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadListenBookMoreActivity.class,
                from -> ShuWuReadListenBookMoreActivity.startActivity(from, "0", ""));
        final GridView grid = grid(activity);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);

        // The reply is swapped to page two before scrolling, so the next request returns a
        // different book.
        replies.put(list, "{\"flag\":1,\"totalPage\":2,\"data\":[{\"Id\":\"a2\",\"BookName\":\"水浒传\"}]}");
        // With one book, selecting position 0 shows the last book, which triggers the next-page
        // load.
        grid.setSelection(0);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        // Page two is appended to page one, giving two items, and the request carries pageIndex 2.
        assertEquals("2", replies.last(list).getRequestUrl().queryParameter("pageIndex"));
    }

    @Test
    public void videosLoadTheCallersCodesAndKeepThemForTheVideoPage() throws Exception {
        replies.put("/reading-room.example/api/CommonRes/GetShiPinList",
                "{\"flag\":1,\"totalPage\":1,\"data\":[{\"title\":\"果树修剪\",\"fileName\":\"v9\"}]}");
        final ShuWuReadVedioMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadVedioMoreActivity.class,
                from -> ShuWuReadVedioMoreActivity.startActivity(from, "0", ""));
        final GridView grid = grid(activity);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);

        // Inside the screen, position "0" becomes the category codes A,B and the label 农业.
        assertEquals("A,B", replies.last("/reading-room.example/api/CommonRes/GetShiPinList").getRequestUrl().queryParameter("categoryCode"));
        assertEquals("农业", kind(activity));

        Intent next = tap(activity, grid, 0);
        assertEquals(ShuWuReadVideoDetailWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v9", next.getStringExtra("shuwu_video_extra"));
        // The codes are also stored under vedio_curCode for the video page.
        assertEquals("A,B", com.huangfei.library.utils.SharedPreferences.getInstance().getString("vedio_curCode", ""));

        // 详情页打开，加载这一行的视频页并显示标题；点标题打开播放页
        replies.put("/bookroom-api.example/api/CommonRes/GetShiPinDetail", "{\"flag\":1,\"data\":{\"Title\":\"果树修剪\"}}");
        // The started intent is reused to build the detail screen, which loads the web video page
        // for file name v9 and fetches its title from the detail endpoint.
        ShuWuReadVideoDetailWebViewActivity detail = Robolectric.buildActivity(ShuWuReadVideoDetailWebViewActivity.class, next).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.web_show);
        assertEquals("https://library-portal.example/queryRes/shipinvideo?filename=v9", shadowOf(page).getLastLoadedUrl());
        final TextView title = (TextView) detail.findViewById(R.id.tv_video_title);
        TestSupport.waitFor(() -> title.getText().toString().equals("果树修剪"));
        // Tapping the title passes the same file name extra on to the player screen.
        title.performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyWebViewVedioActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v9", player.getStringExtra("shuwu_video_extra"));
    }

    @Test
    public void classesLoadTheCallersTypeOnTheCourseChannelAndOpenAClass() throws Exception {
        // Classes use the course type list and an audio list path on another host; position 1
        // picks 养殖, and the channel is sent as 课程.
        replies.put("/rural-library.example/api/CommonRes/GetAudioCourseTypes", "{\"flag\":1,\"data\":[\"种植\",\"养殖\"]}")
                .put("/rural-library.example/api/CommonRes/GetAudioList",
                        "{\"flag\":1,\"totalPage\":1,\"data\":[{\"Id\":\"c1\",\"BookName\":\"养猪入门\"}]}");
        final ShuWuReadClassMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadClassMoreActivity.class,
                from -> ShuWuReadClassMoreActivity.startActivity(from, "1", ""));
        final GridView grid = grid(activity);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);

        RecordedRequest request = replies.last("/rural-library.example/api/CommonRes/GetAudioList");
        assertEquals("养殖", request.getRequestUrl().queryParameter("type"));
        assertEquals("课程", request.getRequestUrl().queryParameter("channel"));

        Intent next = tap(activity, grid, 0);
        assertEquals(ShuWuReadListenBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("养猪入门", next.getStringExtra("bookname"));
    }

    @Test
    public void newspapersLoadTheCallersLevelAndOpenTheIssues() throws Exception {
        replies.put("/library.example/api/CommonRes/GetBaoZhiList",
                "{\"flag\":1,\"totalPage\":1,\"data\":[{\"id\":\"b3\",\"name\":\"农民日报\",\"title\":\"农民日报\"}]}");
        final ShuWuReadBZMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadBZMoreActivity.class,
                from -> ShuWuReadBZMoreActivity.startActivity(from, "1", ""));
        final GridView grid = grid(activity);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);

        // Position "1" becomes the level 中央级.
        assertEquals("中央级", replies.last("/library.example/api/CommonRes/GetBaoZhiList").getRequestUrl().queryParameter("level1"));

        Intent next = tap(activity, grid, 0);
        assertEquals(DigitalBZQiListActivity.class.getName(), next.getComponent().getClassName());
        // The whole tapped item travels as a serialized DigitalBZBean.
        assertEquals("农民日报", ((DigitalBZBean) next.getSerializableExtra("digitalBZBean")).getName());
    }

    @Test
    public void digitalBooksLoadTheCallersColumnAndOpenABook() throws Exception {
        // These endpoints mark success with state S and count items with total; the column ids
        // arrive with the column list.
        replies.put("/ebook-service.example/fh_pubDucResServer/rest/getColumnNameByFColumnId",
                "{\"state\":\"S\",\"data\":[{\"columnId\":\"11\",\"columnName\":\"文学\"},{\"columnId\":\"12\",\"columnName\":\"历史\"}]}")
                .put("/ebook-service.example/fh_pubDucResServer/rest/getColumResByColumnId",
                        "{\"state\":\"S\",\"total\":1,\"data\":[{\"BookId\":\"d5\",\"BookName\":\"史记\"}]}");
        final ShuWuReadDigitalBookMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadDigitalBookMoreActivity.class,
                from -> ShuWuReadDigitalBookMoreActivity.startActivity(from, "1"));
        final GridView grid = grid(activity);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);

        RecordedRequest request = replies.last("/ebook-service.example/fh_pubDucResServer/rest/getColumResByColumnId");
        // The column id is sent inside a JSON string in the inParam parameter; position 1 picks
        // the second column, 12, labelled 历史.
        assertEquals("12", new JSONObject(ReplyByPath.param(request, "inParam")).getString("columnId"));
        assertEquals("历史", kind(activity));

        Intent next = tap(activity, grid, 0);
        assertEquals(ShuWuDigitalBookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d5", next.getStringExtra("bookid"));
    }

    @Test
    public void mixedBooksOpenTheOldOrTheNewInfoPageByTheirSource() throws Exception {
        replies.put("/rural-library.example/api/CommonRes/GetTuShuCategorysNew", "{\"flag\":1,\"data\":[\"农业\"]}")
                .put("/rural-library.example/api/CommonRes/GetTuShuListNew", "{\"flag\":1,\"totalPage\":1,\"data\":["
                        + "{\"fileName\":\"k1\",\"title\":\"知网书\",\"resSource\":\"kbase\"},"
                        + "{\"fileName\":\"n2\",\"title\":\"新书\",\"resSource\":\"epub\"}]}");
        final ShuWuReadMixBookAllMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadMixBookAllMoreActivity.class,
                from -> ShuWuReadMixBookAllMoreActivity.startActivity(from, "0"));
        final GridView grid = grid(activity);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("农业", kind(activity));

        // resSource picks the page: kbase opens the old info screen and epub the new one, both
        // with the fileName as bookid.
        Intent old = tap(activity, grid, 0);
        assertEquals(ShuWuDigitalBookInfoActivity.class.getName(), old.getComponent().getClassName());
        assertEquals("k1", old.getStringExtra("bookid"));
        Intent fresh = tap(activity, grid, 1);
        assertEquals(ShuWuDigitalBookNewInfoActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("n2", fresh.getStringExtra("bookid"));
    }

    @Test
    public void mixedBooksListThemAllWhenTheCategoriesFail() throws Exception {
        // No category reply is registered, so the category request fails and the screen falls back
        // to 全部 with an empty categoryCode.
        replies.put("/rural-library.example/api/CommonRes/GetTuShuListNew", "{\"flag\":1,\"totalPage\":1,\"data\":["
                + "{\"fileName\":\"n2\",\"title\":\"新书\",\"resSource\":\"epub\"}]}");
        final ShuWuReadMixBookAllMoreActivity activity = ShuWuReadMoreScreensTest.open(ShuWuReadMixBookAllMoreActivity.class,
                from -> ShuWuReadMixBookAllMoreActivity.startActivity(from, "0"));
        TestSupport.waitFor(() -> grid(activity).getAdapter().getCount() == 1);
        assertEquals("全部", kind(activity));
        assertEquals("", ReplyByPath.param(replies.last("/rural-library.example/api/CommonRes/GetTuShuListNew"), "categoryCode"));
    }

    @Test
    public void theResourceCentreListsEachKindAndOpensItsPages() throws Exception {
        replies.put("/rural-library.example/api/CommonRes/GetTuShuListNew", "{\"flag\":1,\"totalPage\":1,\"data\":["
                        + "{\"fileName\":\"k1\",\"title\":\"知网书\",\"resSource\":\"kbase\"},"
                        + "{\"fileName\":\"n2\",\"title\":\"新书\",\"resSource\":\"epub\"}]}")
                .put("/reading-room.example/api/CommonRes/GetShiPinList",
                        "{\"flag\":1,\"totalPage\":1,\"data\":[{\"title\":\"果树修剪\",\"fileName\":\"v9\"}]}")
                .put("/library.example/api/CommonRes/GetBaoZhiList",
                        "{\"flag\":1,\"totalPage\":1,\"data\":[{\"id\":\"b3\",\"name\":\"农民日报\"}]}");
        // The resource centre loads books, videos and newspapers into three grids, and the wait
        // covers all three replies.
        final SourceCenterActivity activity = ShuWuReadMoreScreensTest.open(SourceCenterActivity.class, SourceCenterActivity::startActivity);
        final GridView books = (GridView) activity.findViewById(R.id.mgv_tushu);
        final GridView videos = (GridView) activity.findViewById(R.id.mgv_vedio);
        final GridView papers = (GridView) activity.findViewById(R.id.mgv_bz);
        TestSupport.waitFor(() -> books.getAdapter().getCount() == 2 && videos.getAdapter().getCount() == 1
                && papers.getAdapter().getCount() == 1);
        assertEquals("中央级", replies.last("/library.example/api/CommonRes/GetBaoZhiList").getRequestUrl().queryParameter("level1"));

        Intent old = tap(activity, books, 0);
        assertEquals(ShuWuDigitalBookInfoActivity.class.getName(), old.getComponent().getClassName());
        assertEquals("k1", old.getStringExtra("bookid"));
        assertEquals(ShuWuDigitalBookNewInfoActivity.class.getName(), tap(activity, books, 1).getComponent().getClassName());
        // Here a video opens ShuWuReadVideoDetailActivity, not the web view page that the video
        // list opens.
        Intent video = tap(activity, videos, 0);
        assertEquals(ShuWuReadVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v9", video.getStringExtra("shuwu_video_extra"));
        assertEquals(DigitalBZQiListActivity.class.getName(), tap(activity, papers, 0).getComponent().getClassName());

        // The newspaper "more" link opens the newspaper list with position 0.
        activity.findViewById(R.id.tv_sc_bz).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuReadBZMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("0", more.getStringExtra("position"));
    }
}
