/*
 * Exercises three reading-room pickers through their adapters and item clicks: a three-level
 * discipline menu, a two-level category popup filled from a local server, and an expandable list
 * of guided-reading categories. In the two list pickers, position 0 of each list is an "unlimited"
 * or "all" row, so the data items sit one position lower. Choosing that row reports the parent
 * level. Every choice a picker reports is appended to picked, and each test compares the full
 * sequence.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.DdJdCatelogsChildrenBean;
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ForthDiscipline;
import net.drarorel.digitalroom_jiangsu.model.SecondDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ThirdDiscipline;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DdJdCategorysPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.selectcatagory.CatagoryPopupWindow;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reading room's pickers: the cascading discipline menu, the two-level category popup and the guided-reading categories. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRoomPickersTest {
    private final List<String> picked = new ArrayList<>();
    /**
     * Because this is a field, and JUnit makes a new instance per test, each test gets its own
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String rowText(ListView list, int position) {
        // Builds the row view straight from the adapter, without laying out the list, and reads
        // the text of its tv_name view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Each level has one branch: 种植 (5) holds 粮食 (51), which holds 水稻 (511).
     */
    private List<FirstDiscipline> disciplines() {
        ThirdDiscipline rice = new ThirdDiscipline();
        rice.setThirdXuekeCode(511);
        rice.setThirdXuekeName("水稻");
        SecondDiscipline grain = new SecondDiscipline();
        grain.setSecondXuekeCode(51);
        grain.setSecondXuekeName("粮食");
        grain.setThirdModelList(new ArrayList<>(Arrays.asList(rice)));
        FirstDiscipline planting = new FirstDiscipline();
        planting.setFirstXuekeCode(5);
        planting.setFirstXuekeName("种植");
        planting.setSecondModelList(new ArrayList<>(Arrays.asList(grain)));
        return new ArrayList<>(Arrays.asList(planting));
    }

    @Test
    public void cascadingDisciplineMenuReportsTheLeafOrTheParentOfUnlimited() {
        DisciplinePopupWindow popup = new DisciplinePopupWindow(activity, disciplines(), new CascadingMenuView.OnDisciplineSelectListener() {
            @Override
            public void getDiscipline(long code, String name) {
                picked.add(code + ":" + name);
            }

            @Override
            public void getSelForthDisciplin(List<ForthDiscipline> list, boolean isSure) {
            }
        });
        View menu = popup.getContentView();
        ListView firsts = (ListView) menu.findViewById(R.id.listView);
        ListView seconds = (ListView) menu.findViewById(R.id.listView2);
        ListView thirds = (ListView) menu.findViewById(R.id.listView3);
        String unlimited = activity.getString(R.string.unlimited);
        assertEquals(unlimited, rowText(firsts, 0));

        // Row 0 of the first list reports code 0 with the unlimited text. Row 1 reports nothing
        // and fills the second list with an unlimited row followed by 粮食.
        firsts.performItemClick(null, 0, 0);
        firsts.performItemClick(null, 1, 1);
        assertEquals(unlimited, rowText(seconds, 0));
        assertEquals("粮食", rowText(seconds, 1));
        seconds.performItemClick(null, 1, 1);
        assertEquals("水稻", rowText(thirds, 1));
        // Row 1 is the leaf 水稻 and reports its own code 511; row 0, the unlimited row, then
        // reports the parent 粮食 with code 51.
        thirds.performItemClick(null, 1, 1);
        thirds.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("0:" + unlimited, "511:水稻", "51:粮食"), picked);
    }

    @Test
    public void categoryPopupLoadsChildrenAndMapsUnlimitedToTheParent() throws Exception {
        MockWebServer server = TestSupport.startServer();
        // Answers by request path and keeps the requests, so the test can read the firstId sent on
        // each second-category call.
        ReplyByPath replies = new ReplyByPath()
                .put("/farm.example/chengguo/Helper/GetFirstCategory", "{\"data\":[{\"ClassId\":3,\"ClassName\":\"果蔬\"}]}")
                .put("/farm.example/chengguo/Helper/GetSecondCategory", "{\"data\":[{\"ClassId\":31,\"ClassName\":\"苹果\"}]}");
        server.setDispatcher(replies);
        try {
            CatagoryPopupWindow popup = new CatagoryPopupWindow(activity, 300, (name, id) -> picked.add(id + ":" + name));
            final ListView firsts = (ListView) popup.getContentView().findViewById(R.id.firstlist);
            final ListView seconds = (ListView) popup.getContentView().findViewById(R.id.secondlist);
            // On its own, the popup loads the first categories and, for its 全部 row, the second
            // categories with firstId 0; the two rows are the all row plus 苹果.
            TestSupport.waitFor(() -> seconds.getAdapter().getCount() == 2);
            assertEquals("全部", rowText(firsts, 0));
            assertEquals("0", replies.last("/farm.example/chengguo/Helper/GetSecondCategory").getRequestUrl().queryParameter("firstId"));

            firsts.performItemClick(null, 1, 1);
            // The row count is already 2, so the request count is what holds the wait until the
            // reload for 果蔬 has been answered.
            TestSupport.waitFor(() -> replies.count("/farm.example/chengguo/Helper/GetSecondCategory") == 2 && seconds.getAdapter().getCount() == 2);
            assertEquals("3", replies.last("/farm.example/chengguo/Helper/GetSecondCategory").getRequestUrl().queryParameter("firstId"));
            // Row 0 of the second list maps to the chosen parent, giving 3:果蔬, and row 1 reports
            // 31:苹果.
            seconds.performItemClick(null, 0, 0);
            seconds.performItemClick(null, 1, 1);
            assertEquals(Arrays.asList("3:果蔬", "31:苹果"), picked);
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            TestSupport.stopServer(server);
        }
    }

    /**
     * Every bean gets the parent code A009, which is the value the all-select control is expected
     * to report.
     */
    private static DdJdCatelogsChildrenBean catalog(String name, String code, DdJdCatelogsChildrenBean... children) {
        DdJdCatelogsChildrenBean bean = new DdJdCatelogsChildrenBean();
        bean.setName(name);
        bean.setCode(code);
        bean.setParentCode("A009");
        bean.setChildren(new ArrayList<>(Arrays.asList(children)));
        return bean;
    }

    @Test
    public void guidedReadingCategoriesReportAChildOrAGroupWithoutChildren() {
        List<DdJdCatelogsChildrenBean> list = Arrays.asList(catalog("图书导读", "A009001", catalog("农业", "A009001001")), catalog("视频导读", "A009002"));
        DdJdCategorysPopupWindow popup = new DdJdCategorysPopupWindow(activity, list, list, rule -> picked.add(rule));
        ExpandableListView groups = (ExpandableListView) popup.getContentView().findViewById(R.id.lv_qishu);

        // Before any group is expanded, flat position 1 is the second group, 视频导读; it has no
        // children, so it reports its own code A009002.
        groups.performItemClick(null, 1, 1);
        groups.expandGroup(0);
        // With group 0 expanded, flat position 1 is now its child 农业, reported as A009001001.
        groups.performItemClick(null, 1, 1);
        popup.getContentView().findViewById(R.id.tv_all_select).performClick();
        assertEquals(Arrays.asList("A009002", "A009001001", "A009"), picked);
    }
}
