/*
 * Tests HeNanHomeFragment hosted in an activity: its banner, loaded from the server, its grid of
 * ten tiles, the search box, and the "more" link of its second news page. Each click is checked
 * through the next intent recorded by the activity's shadow. UserDao is reset before each test, so
 * a tile that needs a login first finds no user.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.replies;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.BaiXingDianDanActivity;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.RDZTActivity;
import net.drarorel.digitalroom_jiangsu.activity.SearchActivity;
import net.drarorel.digitalroom_jiangsu.activity.ZiXunMoreActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.TongzhiBean;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab: its banner and what a banner opens, its tiles, the search and the "more" button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * The loop in the banner test matches this path as a prefix of each recorded request's path.
     */
    private static final String BANNER = "/digitalroom.example/api/CommonRes/GetZiXunList";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Returns the oldest intent that has not yet been read and removes it, or null if the activity
     * started nothing.
     */
    private static Intent next(FragmentActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theBannerShowsItsPagesAndOpensADetailOrTheLinkedPage() throws Exception {
        // The first entry has content and no link, so it should open a detail screen. The second
        // has only a relative _linkurl, so it should open that page.
        answer(server, replies(BANNER, "{\"flag\":1,\"data\":["
                + "{\"_id\":3,\"_title\":\"读书月\",\"_cover\":\"/img/3.jpg\",\"_content\":\"<p>活动</p>\",\"_look\":\"8\",\"_createtime\":\"2020-04-01\",\"_creatorname\":\"书屋\"},"
                + "{\"_id\":4,\"_title\":\"新书到\",\"_cover\":\"/img/4.jpg\",\"_linkurl\":\"/news/4.html\"}]}"));
        FragmentActivity activity = host(new HeNanHomeFragment());
        final ViewPager pages = ((ConvenientBanner) activity.findViewById(R.id.cbb)).getViewPager();
        TestSupport.waitFor(() -> pages.getChildCount() == 2);
        RecordedRequest request;
        // The fragment makes other requests as well, so requests are taken until one is on the
        // banner path. takeRequest blocks, but the wait above has already seen the banner filled.
        do {
            request = server.takeRequest();
        } while (!request.getPath().startsWith(BANNER));
        assertEquals("首页轮播", param(request, "type"));
        assertEquals("110", param(request, "zCode"));

        pages.getChildAt(0).performClick();
        Intent detail = next(activity);
        assertEquals("读书月", detail.getStringExtra("topInfo"));
        TongzhiBean bean = (TongzhiBean) detail.getSerializableExtra("tongzhiBean");
        // The author name is built from _look ("8") as "浏览量：8", not from _creatorname.
        assertEquals("浏览量：8", bean.getAuthorName());
        assertEquals("<p>活动</p>", bean.getContent());
        pages.getChildAt(1).performClick();
        assertEquals("https://bookhouse.example/news/4.html", next(activity).getStringExtra("news_url_extra"));
    }

    @Test
    public void tilesSearchAndMoreOpenTheirScreensAndOrdersNeedALogin() throws Exception {
        FragmentActivity activity = host(new HeNanHomeFragment());
        GridView tiles = activity.findViewById(R.id.gv_appName);
        assertEquals(10, tiles.getAdapter().getCount());
        // Tile 7 opens RDZTActivity directly. Tile 9 opens the login screen until a user is saved,
        // and after that it opens the orders screen.
        tiles.performItemClick(null, 7, 0);
        assertEquals(RDZTActivity.class.getName(), next(activity).getComponent().getClassName());
        tiles.performItemClick(null, 9, 0);
        assertEquals(HeNanLoginActivity.class.getName(), next(activity).getComponent().getClassName());
        // Saving a user with only a UserName is enough for tile 9 to skip the login.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"zhang\"}", HeNanUser.class));
        tiles.performItemClick(null, 9, 0);
        assertEquals(BaiXingDianDanActivity.class.getName(), next(activity).getComponent().getClassName());

        activity.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(activity).getComponent().getClassName());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_more).performClick();
        Intent more = next(activity);
        assertEquals(ZiXunMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("书屋动态", more.getStringExtra("title"));
    }
}
