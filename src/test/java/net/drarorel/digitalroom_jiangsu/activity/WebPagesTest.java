/*
 * Opens each web-page screen the way other screens do, through its static startActivity from a
 * bare host or through an explicit intent. It then checks the URL the WebView loads, the title
 * shown, and whether the header is visible. UserDao is reset before each test so the logged-out
 * case has no stored user, and the tongji test saves one itself to see the browse record sent to
 * its own MockWebServer.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedUrl;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.ScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web pages other screens open: the address they are given is loaded, with the title and header asked for. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Rebuilt in setUp, so every startActivity call in a test launches from this same host.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingleton(UserDao.class);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens the screen most recently started from the host, so each call must follow its
     * startActivity.
     */
    private Activity opened() throws Exception {
        return ScreenSupport.opened(host);
    }

    private static String title(Activity page) {
        return text(page, R.id.tv_title);
    }

    @Test
    public void x5PageLoadsTheAddressWithTheHeaderOnlyForShow() throws Exception {
        // The flag "show" keeps the header visible. The title follows what the chrome client
        // reports, which the test triggers by hand on the inner WebView.
        X5WebViewActivity.startActivity(host, "http://books.example/wap_neimenggu/KPTS_Detail?tsId=7", "show");
        Activity page = opened();
        assertEquals("http://books.example/wap_neimenggu/KPTS_Detail?tsId=7", loadedUrl(page.findViewById(R.id.wb_content)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_header).getVisibility());
        android.webkit.WebView web = ScreenSupport.inner(page.findViewById(R.id.wb_content));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "水稻栽培技术");
        assertEquals("水稻栽培技术", title(page));

        // An empty flag hides the header while the address is still loaded.
        X5WebViewActivity.startActivity(host, "https://js.xuexi.cn/", "");
        page = opened();
        assertEquals("https://js.xuexi.cn/", loadedUrl(page.findViewById(R.id.wb_content)));
        assertEquals(View.GONE, page.findViewById(R.id.layout_header).getVisibility());
    }

    @Test
    public void pageWithTongjiRecordsABrowseOnlyForALoggedInUser() throws Exception {
        MockWebServer server = TestSupport.startServer();
        try {
            // This first start has no user saved. The request count is 1 after the logged-in start
            // below, so this start sent no record.
            X5WebViewWithTongjiActivity.startActivity(host, "http://library.example/KPTS_Detail?tsid=f1", "图书", "资源中心", "f1", "玉米栽培", "c1", "种植");
            Activity page = opened();
            assertEquals("玉米栽培", title(page));
            assertEquals("http://library.example/KPTS_Detail?tsid=f1", loadedUrl(page.findViewById(R.id.wb_content)));

            // Saving a HeNanUser is what turns on the record, and its user name goes out as
            // userName.
            UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
            server.enqueue(new MockResponse().setBody("ok"));
            X5WebViewWithTongjiActivity.startActivity(host, "http://library.example/KPTS_Detail?tsid=f1", "图书", "资源中心", "f1", "玉米栽培", "c1", "种植");
            opened();
            // takeRequest blocks until the record arrives. Each argument after the URL maps to one
            // parameter, while option is always the fixed value 浏览.
            RecordedRequest request = server.takeRequest();
            assertEquals("/reading.example/api/OpRecord/AddRecord", request.getPath());
            assertEquals("wang", param(request, "userName"));
            assertEquals("浏览", param(request, "option"));
            assertEquals("图书", param(request, "optionCategory"));
            assertEquals("资源中心", param(request, "module"));
            assertEquals("f1", param(request, "resId"));
            assertEquals("玉米栽培", param(request, "title"));
            assertEquals("c1", param(request, "SupplyCode"));
            assertEquals("种植", param(request, "SupplyCategory"));
            assertEquals(1, server.getRequestCount());
        } finally {
            TestSupport.stopServer(server);
        }
    }

    @Test
    public void webViewActivityShowsTheAgreementTheLoginScreenNames() throws Exception {
        // WebViewActivity reads its title and url from extras, so it is built from an explicit
        // intent rather than a static starter.
        Intent intent = new Intent(host, WebViewActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "https://agreement-portal.example/njswysxy.html");
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", title(page));
        assertEquals("https://agreement-portal.example/njswysxy.html", loadedUrl(page.findViewById(R.id.agreement_webview)));
    }

    @Test
    public void activityAndNoticePagesOpenTheNewsDetailWithTitleAndAddress() throws Exception {
        // ZGNJDetailActivity.startActivity opens NewsInformationDetailActivity and not a screen of
        // its own. Its third and fourth arguments become the title and the loaded address.
        ZGNJDetailActivity.startActivity(host, "", "活动中心", "http://contest.example/index_wap?nofooter=1");
        Activity page = opened();
        assertEquals(NewsInformationDetailActivity.class, page.getClass());
        assertEquals("活动中心", title(page));
        assertEquals("http://contest.example/index_wap?nofooter=1", loadedUrl(page.findViewById(R.id.wb_content)));

        // The notice starter likewise shows its third argument as the title and loads its fourth.
        TongZhiNewsInformationDetailActivity.startActivity(host, "12", "春耕通知", "http://notice.example/12.html");
        page = opened();
        assertEquals("春耕通知", title(page));
        assertEquals("http://notice.example/12.html", loadedUrl(page.findViewById(R.id.wb_content)));
    }
}
