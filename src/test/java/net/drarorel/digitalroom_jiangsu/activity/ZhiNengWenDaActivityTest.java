/*
 * Drives the Q&A list screen under Robolectric against a local mock server whose dispatcher is
 * `replies`, so each request gets the body registered for its path. `setUp` registers the channel
 * reply before every test. Each test registers its answers reply before `start()` builds the
 * activity, because setup of the activity already sends both requests. The tests then wait until
 * the list and its click handling are live, check the recorded query parameters and the rendered
 * rows, and follow what taps open: the detail screen, the voice screen or the province popup.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.QABean;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 智能问答：问答列表按来源、排序、地区筛选，点条目看详情，语音图标进入语音检索 */
@RunWith(RobolectricTestRunner.class)
public class ZhiNengWenDaActivityTest {
    /**
     * Paths as the mock server sees them. Requests to `ANSWERS` are read back with `replies.last`
     * and counted with `replies.count`.
     */
    private static final String ANSWERS = "/answers.example/channel/getAnswer";
    private static final String CHANNELS = "/channel.example/channel/getChannel";
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();
    private ZhiNengWenDaActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // Every test needs this reply, since row clicks and the condition bar only come alive
        // after the channel list arrives.
        replies.put(CHANNELS, "{\"success\":true,\"rows\":[{\"classCode\":\"1\",\"name\":\"种植\",\"childCode\":[]}]}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private void start() {
        // 搜索页这样打开它：不带关键字
        Intent intent = ExpertDetailActivityTest.started(caller -> ZhiNengWenDaActivity.startActivity(caller));
        activity = Robolectric.buildActivity(ZhiNengWenDaActivity.class, intent).setup().get();
    }

    private ListView list() {
        // The pull-to-refresh widget wraps the real `ListView`, so adapter and click checks have
        // to go through `getRefreshableView`.
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
    }

    @Test
    public void listsAnswersAndOpensOneOrVoiceSearch() throws Exception {
        replies.put(ANSWERS, "{\"success\":true,\"totalPage\":1,\"rows\":[{\"title\":\"玉米螟怎么防\",\"author\":\"赵站长\","
                + "\"province\":\"江苏省\",\"browse\":\"8\",\"videoPath\":\"\"}]}");
        start();
        // 行的点击在学科列表到达后才接上
        TestSupport.waitFor(() -> list().getAdapter().getCount() == 2 && list().getOnItemClickListener() != null);
        RecordedRequest request = replies.last(ANSWERS);
        // The first load asks for type 0 and page 1.
        assertEquals("0", request.getRequestUrl().queryParameter("type"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageNo"));
        View row = list().getAdapter().getView(1, null, list());
        assertEquals("玉米螟怎么防", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // An empty `videoPath` hides the video icon.
        assertEquals(View.GONE, row.findViewById(R.id.iv_vedio).getVisibility());

        // A tap on position 1 starts the detail screen with the tapped `QABean` under `qa_extra`.
        list().performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("玉米螟怎么防", ((QABean) detail.getSerializableExtra("qa_extra")).getTitle());

        // The `iv_location` view serves as the voice icon here and opens the speech recognizer
        // screen.
        activity.findViewById(R.id.iv_location).performClick();
        assertEquals(BaiduRecognizeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyListShowsNoDataAndAProvinceNarrowsIt() throws Exception {
        // `totalPage` 0 with no rows should switch the list to its empty view.
        replies.put(ANSWERS, "{\"success\":true,\"totalPage\":0,\"rows\":[]}");
        start();
        // Both views belong to the list's empty view, which carries the no-data message.
        final TextView sign = (TextView) list().getEmptyView().findViewById(R.id.tv_sign);
        final View noData = list().getEmptyView().findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data), sign.getText().toString());

        // 条件栏在学科列表到达后才可点；省份列表来自 assets/province.json
        final TextView district = (TextView) activity.findViewById(R.id.select_bar_discipline);
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The fragment keeps its provinces in a private `mList`. The test reads it by reflection
        // so it can wait until the list has loaded before opening the popup.
        final Field provinces = fragment.getClass().getDeclaredField("mList");
        provinces.setAccessible(true);
        TestSupport.waitFor(() -> district.hasOnClickListeners() && ((List<?>) provinces.get(fragment)).size() > 0);
        district.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView provinceList = (ListView) popup.getContentView().findViewById(R.id.lv_province);
        // The rows are built straight from the popup's adapter. The click goes to the name
        // `TextView` of the matching row, not to the list item.
        for (int i = 0; i < provinceList.getAdapter().getCount(); i++) {
            View item = provinceList.getAdapter().getView(i, null, provinceList);
            TextView name = (TextView) item.findViewById(R.id.tv_province);
            if (name.getText().toString().equals("江苏省")) {
                name.performClick();
                break;
            }
        }
        // Picking a province sends a second answers request: the first load plus the filtered
        // reload make 2.
        TestSupport.waitFor(() -> replies.count(ANSWERS) == 2);
        assertEquals("江苏省", replies.last(ANSWERS).getRequestUrl().queryParameter("province"));
        assertEquals("江苏省", district.getText().toString());
    }
}
