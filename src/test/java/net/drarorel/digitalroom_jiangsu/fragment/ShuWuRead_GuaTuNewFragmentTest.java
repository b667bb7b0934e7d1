package net.drarorel.digitalroom_jiangsu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadGuaTuMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewWithTongjiActivity;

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
import org.robolectric.annotation.Config;

/** 书屋挂图栏目：前四个分类依次加载成行，行里的“换一批”“更多”和挂图各有去处 */
@RunWith(RobolectricTestRunner.class)
// 屏幕只容得下轮播，分类行都在屏幕外，不会在加载途中触发“滑到底”
@Config(qualifiers = "w320dp-h160dp")
public class ShuWuRead_GuaTuNewFragmentTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // 每个分类回一张以分类名命名的挂图
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String type = request.getRequestUrl().queryParameter("typeName");
                return new MockResponse().setBody("{\"flag\":1,\"totalPage\":2,\"data\":[{\"ID\":\"id-" + type
                        + "\",\"Title\":\"" + type + "挂图\",\"ImagesNums\":\"3\"}]}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void loadsTheFirstFourCategoriesAndActsOnARow() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ShuWuRead_GuaTuNewFragment fragment = new ShuWuRead_GuaTuNewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // 下拉头与轮播头各占一行
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 6);
        for (String type : new String[]{"自然科普", "农业科学", "实用生活", "医疗保健"}) {
            assertEquals(type, server.takeRequest().getRequestUrl().queryParameter("typeName"));
        }

        View row = list.getAdapter().getView(3, null, list);
        assertEquals("农业科学", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.gv_test);
        assertEquals("农业科学挂图", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_swrbtitle)).getText().toString());

        grid.performItemClick(null, 0, 0);
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewWithTongjiActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("农业科学", chart.getStringArrayExtra("tongji_extra")[5]);

        row.findViewById(R.id.tv_seemore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuReadGuaTuMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("position"));

        // “换一批”：重新请求该分类
        row.findViewById(R.id.tv_update).performClick();
        TestSupport.waitFor(() -> server.getRequestCount() == 5);
        assertEquals("农业科学", server.takeRequest().getRequestUrl().queryParameter("typeName"));
    }
}
