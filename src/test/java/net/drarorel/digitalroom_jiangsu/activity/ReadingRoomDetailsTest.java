package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuPingFenFragment;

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
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 评分页签里的评价条数（不算表头） */
    private static int ratings(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShuWuPingFenFragment) {
                ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
            }
        }
        return -1;
    }

    @Test
    public void bookInfoShowsTheBookItsLikesAndItsRatings() throws Exception {
        replies.put("/library.example/api/CommonRes/GetTuShuDetail",
                "{\"flag\":1,\"data\":{\"BookId\":\"88\",\"Title\":\"齐民要术\",\"Author\":\"贾思勰\",\"Publisher\":\"农业出版社\"}}")
                .put("/bookroom.example/api/CommonRes/GetResCount", "{\"flag\":1,\"data\":{\"Liking\":7}}")
                .put("/rural-library.example/api/CommonRes/GetResScore",
                        "{\"flag\":1,\"message\":\"4\",\"totalPage\":1,\"data\":[{\"UserName\":\"wang\",\"Score\":\"4\"}]}");
        final ShuWuDigitalBookInfoActivity activity = ShuWuReadMoreScreensTest.open(ShuWuDigitalBookInfoActivity.class,
                from -> ShuWuDigitalBookInfoActivity.startActivity(from, "88"));
        TestSupport.waitFor(() -> ratings(activity) == 1 && text(activity, R.id.tv_zan).equals("7"));

        assertEquals("88", replies.last("/library.example/api/CommonRes/GetTuShuDetail").getRequestUrl().queryParameter("filename"));
        assertEquals("齐民要术", text(activity, R.id.tv_bookname));
        assertEquals("贾思勰", text(activity, R.id.tv_author));
        assertEquals("农业出版社", text(activity, R.id.tv_publishunit));
        assertEquals("7", text(activity, R.id.tv_zan));
        assertEquals(1, ratings(activity));
        RecordedRequest scores = replies.last("/rural-library.example/api/CommonRes/GetResScore");
        assertEquals("1", scores.getRequestUrl().queryParameter("resType"));
        assertEquals("88", scores.getRequestUrl().queryParameter("resId"));

        // 未登录时读书先去登录
        activity.findViewById(R.id.tv_read).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newBookInfoShowsTheBookAndRatesItAsAnEBook() throws Exception {
        replies.put("/library.example/api/CommonRes/GetTuShuDetailNew",
                "{\"flag\":\"1\",\"data\":{\"BookId\":\"99\",\"BookName\":\"农桑辑要\",\"Author\":\"司农司\",\"Publisher\":\"元刻本\"}}")
                .put("/rural-library.example/api/CommonRes/GetResScore", "{\"flag\":1,\"data\":[]}");
        final ShuWuDigitalBookNewInfoActivity activity = ShuWuReadMoreScreensTest.open(ShuWuDigitalBookNewInfoActivity.class,
                from -> ShuWuDigitalBookNewInfoActivity.startActivity(from, "99"));
        TestSupport.waitFor(() -> replies.count("/rural-library.example/api/CommonRes/GetResScore") > 0);

        assertEquals("农桑辑要", text(activity, R.id.tv_bookname));
        assertEquals("司农司", text(activity, R.id.tv_author));
        RecordedRequest scores = replies.last("/rural-library.example/api/CommonRes/GetResScore");
        assertEquals("6", scores.getRequestUrl().queryParameter("resType"));
        assertEquals("99", scores.getRequestUrl().queryParameter("resId"));
    }

    @Test
    public void aRefusedBookShowsTheServersMessage() throws Exception {
        replies.put("/library.example/api/CommonRes/GetTuShuDetailNew", "{\"flag\":\"0\",\"message\":\"图书已下架\"}");
        ShuWuReadMoreScreensTest.open(ShuWuDigitalBookNewInfoActivity.class,
                from -> ShuWuDigitalBookNewInfoActivity.startActivity(from, "99"));
        TestSupport.waitFor(() -> "图书已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图书已下架", ShadowToast.getTextOfLatestToast());
    }
}
