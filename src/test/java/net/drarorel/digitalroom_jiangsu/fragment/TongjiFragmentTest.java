/*
 * Hosts the statistics fragment against a mock server and checks the outcomes of the person
 * figures request. A plain user sees a header line and one legend row per module. A manager also
 * gets an area list from a second request and can switch to their own figures. A reply without
 * authority shows only a warning, and a load with no reply shows a retry warning whose tap sends
 * the request again.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.ListScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Statistics: a user's own figures as a chart with its legend, or a manager's figures by area. */
@RunWith(RobolectricTestRunner.class)
public class TongjiFragmentTest {
    private static final String PERSON = "/portal.example/yptapi/api/OnlineManageSta/GetPersonStaRef";
    private static final String ZONES = "/portal.example/yptapi/api/OnlineManageSta/GetZoneStaRef";
    /**
     * Shared tail of the person reply; it closes the JSON object, so it must follow a prefix that
     * ends in a comma. The module counts 3 and 1 add up to the totalNum of 4.
     */
    private static final String FIGURES = "\"personStaListData\":[{\"modelName\":\"指导记录\",\"modelNum\":3},{\"modelName\":\"测产\",\"modelNum\":1}],"
            + "\"personStaModelDate\":{\"realName\":\"王五\",\"totalNum\":4,\"rowNum\":12}}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
        // The saved UserName is the userName parameter of the person request.
        ListScreenSupport.login("{\"UserName\":\"wang\",\"RealName\":\"王五\"}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void aUserSeesTheirOwnFiguresWithALegendRowEach() throws Exception {
        // roleId 45 gives the single-user view without the switch buttons.
        List<RecordedRequest> requests = answer(server, PERSON, "{\"flag\":1,\"IsAuthority\":\"yes\",\"roleId\":\"45\"," + FIGURES);
        FragmentActivity activity = host(TongjiFragment.newInstance());
        TextView info = activity.findViewById(R.id.tv_tongjiinfo);
        TestSupport.waitFor(() -> info.getVisibility() == View.VISIBLE);

        assertEquals("wang", requests.get(0).getRequestUrl().queryParameter("userName"));
        // The header is realName, two spaces, then totalNum after 产生数据： and rowNum after 全国排名：.
        assertEquals("王五  产生数据：4 全国排名：12", info.getText().toString());
        LinearLayout legend = activity.findViewById(R.id.legendlayout);
        // One legend row for each module in personStaListData.
        assertEquals(2, legend.getChildCount());
        // The second child of the second legend row holds the module name, padding, and the count
        // followed by 条数据.
        assertEquals("测产          1条数据", ((TextView) ((LinearLayout) legend.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void aManagerSeesTheAreasAndCanSwitchToTheirOwnFigures() throws Exception {
        // roleId 23 gives the manager view, which also asks ZONES; the returned list holds the
        // person request first and the zone request second.
        List<RecordedRequest> requests = answer(server, PERSON, "{\"flag\":1,\"IsAuthority\":\"yes\",\"roleId\":\"23\"," + FIGURES,
                ZONES, "{\"flag\":1,\"zoneStaModelDate\":{\"zoneName\":\"南京市\",\"totalNum\":40,\"rowNum\":3},"
                        + "\"zoneStaListData\":[{\"rowNum\":1,\"zoneCode\":\"320102\",\"zoneName\":\"玄武区\",\"totalNum\":25}]}");
        FragmentActivity activity = host(TongjiFragment.newInstance());
        ListView areas = activity.findViewById(R.id.lv_tongjimanage);
        TestSupport.waitFor(() -> areas.getAdapter().getCount() == 1);

        // The manager header comes from zoneStaModelDate: zoneName, then 总数： with totalNum, then
        // the rank.
        assertEquals("南京市  总数：40 全国排名：3", text(activity, R.id.tv_tongjiinfo));
        assertEquals("地区码", text(activity, R.id.tv_titlezonecode));
        assertEquals("玄武区", text(areas.getAdapter().getView(0, null, areas), R.id.tv_district));
        // The zone request, the second one recorded, asks for 40 rows per page.
        assertEquals("40", requests.get(1).getRequestUrl().queryParameter("pageSize"));

        // btn_single swaps the area view for the single view and rewrites the header from the
        // person figures, this time with one space after the name.
        activity.findViewById(R.id.btn_single).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tongjisingle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tongjimanage).getVisibility());
        assertEquals("王五 产生数据：4 全国排名：12", text(activity, R.id.tv_tongjiinfo));
    }

    @Test
    public void withoutAuthorityOnlyAWarningShows() throws Exception {
        answer(server, PERSON, "{\"flag\":1,\"IsAuthority\":\"no\"}");
        FragmentActivity activity = host(TongjiFragment.newInstance());
        TextView warn = activity.findViewById(R.id.tv_warn);
        // The warning text shows that the no-authority reply has been handled.
        TestSupport.waitFor(() -> warn.getText().toString().equals("您暂无查看统计数据的权限"));

        assertEquals(View.GONE, activity.findViewById(R.id.sv_tongji).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        // No reply is registered for any path, so the first load fails and the retry warning
        // shows.
        List<RecordedRequest> requests = answer(server);
        FragmentActivity activity = host(TongjiFragment.newInstance());
        TextView warn = activity.findViewById(R.id.tv_warn);
        TestSupport.waitFor(() -> warn.getText().toString().equals("加载数据失败，点击重试"));

        warn.performClick();
        // Tapping the warning sends the person request again, which makes two recorded requests.
        TestSupport.waitFor(() -> requests.size() == 2);
        assertEquals(2, requests.size());
    }
}
