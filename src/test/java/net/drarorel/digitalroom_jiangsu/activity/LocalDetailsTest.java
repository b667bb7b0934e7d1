/*
 * Runs the local-service detail screens under Robolectric against a mock HTTP server that is
 * started before each test and stopped after it. Each test checks what a screen shows, taken
 * either from an intent extra or from a server reply, and which requests the screen sends.
 * `answer` returns a list of the requests the server records. `viewCount` and `find` scan that
 * list for the view-count report a screen posts once it opens. Tests poll with
 * `TestSupport.waitFor`, because replies and reports complete off the main thread.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedData;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.loadedUrl;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.Product;
import net.drarorel.digitalroom_jiangsu.model.RichRepresentative;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Detail screens of local services: rich representatives, excellent products, farm technology, farm production, flower recognition. */
@RunWith(RobolectricTestRunner.class)
public class LocalDetailsTest {
    /**
     * Path of the farm-technology detail request, which `answer` pairs with a reply built by
     * `nyjs`.
     */
    private static final String NYJS = "/portal.example/yptapi/api/GetTgfwApi/GetTgfwDetail";
    /**
     * A new server is started for each test, so requests recorded in one test never show up in
     * another.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void richRepresentativeIsShownAndItsViewCounted() throws Exception {
        // The list keeps filling as the screen's requests arrive, so it is read only through
        // `viewCount`, which waits for the report.
        List<RecordedRequest> requests = answer(server);
        // The representative reaches the screen only through the intent extra. Gson builds it from
        // JSON so that its field names follow the model's serialized form.
        RichRepresentative representative = new Gson().fromJson("{\"id\":9,\"title\":\"养鸭致富\",\"userName\":\"钱二\","
                + "\"unit\":\"东山村\",\"insertTime\":\"2020-03-01T09:00:00\",\"content\":\"<p>年收入十万</p>\"}", RichRepresentative.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichRepresentativeDetailActivity.class);
        intent.putExtra("rich_representative_extra", representative);
        Activity activity = Robolectric.buildActivity(RichRepresentativeDetailActivity.class, intent).setup().get();

        assertEquals("养鸭致富", text(activity, R.id.tv_title));
        // The ISO time "2020-03-01T09:00:00" is expected with a space in place of the T.
        assertEquals("2020-03-01 09:00:00", text(activity, R.id.tv_time));
        // The content is HTML, and only its paragraph text is expected. It is trimmed so that
        // whitespace around the rendered paragraph does not matter.
        assertEquals("年收入十万", text(activity, R.id.tv_content).trim());
        RecordedRequest counted = viewCount(requests, "/expert.example/expertApi/api/UpdateNjcfBrowse/UpdateBrowseNjtg");
        // The report carries the extra's id 9 as its "id" parameter.
        assertEquals("9", param(counted, "id"));
    }

    @Test
    public void excellentProductIsShownAndItsViewCounted() throws Exception {
        List<RecordedRequest> requests = answer(server);
        Product product = new Gson().fromJson("{\"productId\":4,\"productTitle\":\"阳山水蜜桃\",\"productWebJiaGe\":\"12.5\","
                + "\"productShiChangJiaGe\":\"15\",\"productDanWei\":\"斤\",\"productUserName\":\"郑一\",\"productBrowseCount\":8,"
                + "\"productUpdateTime\":\"2020-07-01T10:00:00\",\"productDetail\":\"个大汁多\"}", Product.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcellentAndSpecialProductDetailActivity.class);
        intent.putExtra("product_extra", product);
        Activity activity = Robolectric.buildActivity(ExcellentAndSpecialProductDetailActivity.class, intent).setup().get();

        assertEquals("阳山水蜜桃", text(activity, R.id.tv_title));
        // The price line joins productWebJiaGe 12.5 and the unit from productDanWei into one
        // label.
        assertEquals("网上价格：12.5元/斤", text(activity, R.id.tv_net_price));
        assertEquals("个大汁多", text(activity, R.id.tv_product_detail));
        // `contains` is used because the label has other text around the reformatted time.
        assertTrue(text(activity, R.id.tv_last_update).contains("2020-07-01 10:00:00"));
        assertEquals("4", param(viewCount(requests, "/products.example/expertApi/api/UpdateMtyBrowse/UpdateBrowseMty"), "id"));
    }

    @Test
    public void farmTechnologyShowsItsArticleAndPictures() throws Exception {
        // Only the detail path gets this reply. Its filePath "a.jpg;b.jpg" holds two image names
        // separated by a semicolon, so two pictures are expected.
        List<RecordedRequest> requests = answer(server, NYJS, nyjs("a.jpg;b.jpg"));
        Activity activity = nyjsDetail();
        ViewGroup pictures = activity.findViewById(R.id.ll_imges);
        // Pictures are added only after the reply arrives, so the test waits until the container
        // holds exactly two children.
        TestSupport.waitFor(() -> pictures.getChildCount() == 2);

        // The first recorded request is the detail request, which asks with the extra's id "12"
        // and type "nyjs".
        assertEquals("12", requests.get(0).getRequestUrl().queryParameter("id"));
        assertEquals("nyjs", requests.get(0).getRequestUrl().queryParameter("type"));
        assertEquals("小麦追肥", text(activity, R.id.tv_tongzhititle));
        assertEquals("2020-03-01 09:00:00", text(activity, R.id.tv_tongzhidate));
        // The content is loaded into a WebView as a whole HTML document. The check on the closing
        // tags shows the paragraph ends the body.
        assertTrue(loadedData(activity.findViewById(R.id.tv_content)).contains("<p>每亩十斤</p></body></html>"));
        // A reply with only image files shows no attachment row.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fujian).getVisibility());
    }

    @Test
    public void farmTechnologyOffersAnAttachmentByItsFileName() throws Exception {
        // exFilePath is swapped for the mock server's base URL, so the download goes to the mock
        // server. That server gives no real file at "files/doc/report.pdf".
        answer(server, NYJS, nyjs("files/doc/report.pdf").replace("http://files.example/", server.url("/").toString()));
        Activity activity = nyjsDetail();
        View attachment = activity.findViewById(R.id.ll_fujian);
        // The attachment row becomes visible only after the reply is handled, so the test waits
        // for it.
        TestSupport.waitFor(() -> attachment.getVisibility() == View.VISIBLE);

        // Only the last segment of the file path is shown as the attachment name.
        assertEquals("report.pdf", text(activity, R.id.tv_fujian));
        // A non-image file path leaves the picture gallery hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_imges).getVisibility());

        // The file is missing on the server: its error page is neither saved nor offered.
        activity.findViewById(R.id.tv_fujian).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs off the main thread, so the test waits until some toast appears before
        // reading it.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // The warning text stays hidden because nothing was saved.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_warntext).getVisibility());
    }

    @Test
    public void farmProductionShowsItsTitle() {
        // This screen needs no extras and no server reply, because its title is fixed.
        Activity activity = Robolectric.buildActivity(NyscActivity.class).setup().get();
        assertEquals("农业生产", text(activity, R.id.tv_title));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void flowerRecognitionOpensItsPageAndHandsACameraPhotoBack() throws Exception {
        // 如设备上一样，公共图片目录在外部存储之下
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Building the activity loads its page at once. The public directory set above decides
        // where the camera photo will be written.
        FlowerRecActivity activity = Robolectric.buildActivity(FlowerRecActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.wb_content);
        // The exact start page is fixed inside the activity.
        assertEquals("https://lv.nongbangzhu.cn/mobile/lite/hbl_lite_index.html?c=zgzw", loadedUrl(page));

        // A one-slot array lets the lambda store the value it is handed, since a lambda cannot
        // assign a local variable.
        final Object[] got = new Object[1];
        ValueCallback callback = value -> got[0] = value;
        WebChromeClient client = shadowOf(page).getWebChromeClient();
        // `openFileChooser` is looked up by reflection, so the client's own class must declare it
        // as public with these three parameters; otherwise `getMethod` throws.
        client.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class).invoke(client, callback, "image/*", "*");
        // Asking for an image starts the camera for a result rather than a file picker.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content Uri with the provider authority "filepath", not a raw
        // file path.
        assertEquals("filepath", output.getAuthority());

        // The result carries null data, so the activity must fall back on the file it named when
        // it started the camera.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The callback receives a Uri array, and the photo is its first entry.
        Uri photo = ((Uri[]) got[0])[0];
        assertEquals("file", photo.getScheme());
        // The photo comes back as a file Uri under a MyPictures folder, with the IvMG_ name
        // prefix.
        assertTrue(photo.getPath().contains("MyPictures/IvMG_"));
    }

    /**
     * Builds a detail reply with flag "1". filePath is pasted in raw, so it must not contain
     * quotes or backslashes. exFilePath is the base that the screen puts in front of the file
     * path.
     */
    private static String nyjs(String filePath) {
        return "{\"flag\":\"1\",\"dataModel\":{\"id\":\"12\",\"title\":\"小麦追肥\",\"realName\":\"陈三\",\"unit\":\"农技站\","
                + "\"insertTime\":\"2020-03-01T09:00:00\",\"content\":\"<p>每亩十斤</p>\",\"filePath\":\"" + filePath
                + "\",\"exFilePath\":\"http://files.example/\"}}";
    }

    /**
     * Opens the detail screen with the id "12", which the reply repeats.
     */
    private static Activity nyjsDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NyjsDetailActivity.class);
        intent.putExtra("id", "12");
        return Robolectric.buildActivity(NyjsDetailActivity.class, intent).setup().get();
    }

    /** Waits for the view-count report sent to that path. */
    private static RecordedRequest viewCount(List<RecordedRequest> requests, String path) throws Exception {
        // Polls until the report has been recorded, then searches again, because the wait does not
        // return the match.
        TestSupport.waitFor(() -> find(requests, path) != null);
        return find(requests, path);
    }

    private static RecordedRequest find(List<RecordedRequest> requests, String path) {
        // Holds the list's lock while iterating, so additions made under the same lock cannot
        // change it mid-loop.
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                // Only the encoded path is compared, so query parameters are ignored and the first
                // matching request wins.
                if (request.getRequestUrl().encodedPath().equals(path)) {
                    return request;
                }
            }
        }
        // Returning null tells `viewCount` to keep waiting.
        return null;
    }
}
