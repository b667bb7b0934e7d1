/*
 * Runs the micro-video upload screen end to end under Robolectric, against a MockWebServer whose
 * dispatcher serves a theme tree and an area list and records each upload request. Before each
 * test, setUp stores a logged-in user whose unit is empty, so the personal-info step must be
 * completed before the upload form appears. The tests confirm that info, pick the first, second
 * and third theme levels through popup lists, type a title and text, and feed a picked video whose
 * duration comes from ShadowMediaMetadataRetriever. They then read the multipart body of the
 * recorded upload.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** 上传微视频：先确认个人信息，再选主题、填标题说明、选 1 到 5 分钟的视频，上传后关闭。 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    /**
     * A single theme path 1 > 11 > 111, so choosing index 0 at each level ends at third code 111,
     * which the upload sends as classCode.
     */
    private static final String THEMES = "[{\"firstXuekeCode\":1,\"firstXuekeName\":\"种植\",\"secondModelList\":"
            + "[{\"secondXuekeCode\":11,\"secondXuekeName\":\"粮食\",\"thirdModelList\":"
            + "[{\"thirdXuekeCode\":111,\"thirdXuekeName\":\"水稻\"}]}]}]";
    private MockWebServer server;
    /**
     * Added to by the dispatcher on the server's thread, so the tests read it only after waitFor
     * has seen its size.
     */
    private final List<RecordedRequest> uploads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matched on the path suffix, so whatever host prefix the app puts before the
                // endpoint still matches. Every other path, uploads included, falls through to a
                // flag 1 reply.
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("GetVeidoXueKeList")) {
                    return new MockResponse().setBody("{\"flag\":1,\"data\":" + THEMES + "}");
                } else if (path.endsWith("GetAreaList")) {
                    // The single county code 320102 equals the stored user's ZoneCode, which is
                    // how the screen can show the user's county by name.
                    return new MockResponse().setBody("{\"flag\":1,\"data\":[{\"provinceCode\":\"32\",\"provinceName\":\"江苏省\",\"cityModelList\":"
                            + "[{\"cityCode\":\"3201\",\"cityName\":\"南京市\",\"countyModelList\":[{\"countyCode\":\"320102\",\"countyName\":\"玄武区\"}]}]}]}");
                } else if (path.endsWith("UploadVedioInfo")) {
                    uploads.add(request);
                }
                return new MockResponse().setBody("{\"flag\":1}");
            }
        });
        // The DAO singleton is reset so users saved by an earlier test do not leak in. Two records
        // are then stored: a User profile with an empty Unit, and a HeNanUser holding only the
        // login name.
        TestSupport.resetSingleton(UserDao.class);
        // The empty Unit makes the first confirm fail, and ZoneCode matches the county served by
        // GetAreaList.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王明\",\"Sex\":\"女\",\"Unit\":\"\","
                + "\"Phone\":\"13800000000\",\"Email\":\"w@example.com\",\"ZoneCode\":\"320102\"}", User.class));
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Clicks a level button inside the selectbar, then picks a row in the popup that click opened.
     * Callers use it for the first, second and third levels in that order.
     */
    private static void choose(Activity activity, int id, int position) {
        activity.findViewById(R.id.selectbar).findViewById(id).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) content.findViewById(R.id.list)).performItemClick(null, position, 0);
    }

    /**
     * Registers a duration in milliseconds for an empty temp file, so the screen reads a length
     * through the shadow retriever with no real video. The pick intent the add button started is
     * then answered with the file's URI.
     */
    private static void pickVideo(ShadowActivity shadow, Activity activity, String duration) throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        activity.findViewById(R.id.tv_addvideo).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }

    @Test
    public void videoIsUploadedAfterThePersonalInfoIsConfirmed() throws Exception {
        Activity activity = Robolectric.buildActivity(AddVideoPersonalActivity.class).setup().get();
        // Setup makes two calls, themes and areas. The test waits for both to have reached the
        // server and for OkHttp to have no call still running before reading the filled views.
        TestSupport.waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0 && server.getRequestCount() == 2);
        assertEquals("王明", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("玄武区", ((TextView) activity.findViewById(R.id.cityselectview).findViewById(R.id.tv_third_discipline)).getText().toString());

        // The first confirm is refused because setUp's profile has an empty unit.
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("工作单位不可为空", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.tv_unit)).setText("玄武区农技站");
        activity.findViewById(R.id.btn_sure).performClick();
        // Once the unit is filled, confirming reveals the add-video section and retitles the
        // screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_addvideo).getVisibility());
        assertEquals("上传视频", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Each publish attempt fails on the first missing piece, first the theme and then the
        // video, each with its own toast.
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择主题", ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.tv_first_discipline, 0);
        choose(activity, R.id.tv_second_discipline, 0);
        choose(activity, R.id.tv_third_discipline, 0);
        ((TextView) activity.findViewById(R.id.et_addvideotitle)).setText("水稻插秧");
        ((TextView) activity.findViewById(R.id.et_addvideocontent)).setText("机插秧的要点");
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择或录制要上传的视频", ShadowToast.getTextOfLatestToast());

        ShadowActivity shadow = shadowOf(activity);
        // 30000 ms is 30 seconds, below the one-minute floor, so it is rejected. 90000 ms is 90
        // seconds, inside the 1 to 5 minute range, so it is kept.
        pickVideo(shadow, activity, "30000");
        assertEquals("视频太短了\n时长请保证在1-5分钟，请重新选择或录制", ShadowToast.getTextOfLatestToast());
        pickVideo(shadow, activity, "90000");
        activity.findViewById(R.id.btn_publish).performClick();
        // Publishing leads to both a finished activity and exactly one recorded upload, so the
        // test waits for the two together.
        TestSupport.waitFor(() -> activity.isFinishing() && uploads.size() == 1);
        // Content-Length and Content-Type part headers are stripped so each part reads as a name
        // line, a blank line and the value. The checks then match theme code 111, the typed title,
        // the unit typed on the first step, and a file part named file0.
        String body = uploads.get(0).getBody().readUtf8().replaceAll("\r\nContent-(Length|Type): [^\r]*", "");
        assertTrue(body.contains("name=\"classCode\"\r\n\r\n111\r\n"));
        assertTrue(body.contains("name=\"title\"\r\n\r\n水稻插秧\r\n"));
        assertTrue(body.contains("name=\"unit\"\r\n\r\n玄武区农技站\r\n"));
        assertTrue(body.contains("name=\"file0\"; filename="));
    }

    @Test
    public void aMaleUserIsUploadedAsMale() throws Exception {
        // Replaces setUp's profile with one that is male and already has a unit, so a single
        // confirm reaches the form. The sex field must then go out as 1.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王明\",\"Sex\":\"男\",\"Unit\":\"农技站\","
                + "\"Phone\":\"13800000000\",\"Email\":\"w@example.com\",\"ZoneCode\":\"320102\"}", User.class));
        Activity activity = Robolectric.buildActivity(AddVideoPersonalActivity.class).setup().get();
        TestSupport.waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0 && server.getRequestCount() == 2);
        activity.findViewById(R.id.btn_sure).performClick();
        choose(activity, R.id.tv_first_discipline, 0);
        choose(activity, R.id.tv_second_discipline, 0);
        choose(activity, R.id.tv_third_discipline, 0);
        ((TextView) activity.findViewById(R.id.et_addvideotitle)).setText("水稻插秧");
        ((TextView) activity.findViewById(R.id.et_addvideocontent)).setText("机插秧的要点");
        pickVideo(shadowOf(activity), activity, "90000");
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> uploads.size() == 1);
        String body = uploads.get(0).getBody().readUtf8().replaceAll("\r\nContent-(Length|Type): [^\r]*", "");
        assertTrue(body.contains("name=\"sex\"\r\n\r\n1\r\n"));
    }
}
