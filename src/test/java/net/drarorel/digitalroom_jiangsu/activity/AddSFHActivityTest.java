/*
 * Drives AddSFHActivity against a MockWebServer whose replies are chosen by path and, for
 * searches, by one query parameter. Each test logs in as "wang", opens the screen, and waits on
 * the main looper until the household list fills. It then picks a row, searches, or submits the
 * add form, and checks the toasts, the button label, the returned result and the recorded
 * requests. Requests are read by their index in the order the server saw them.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.page;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.rows;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.param;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.ListScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.SelSFHBean;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing model households: pick from the list or a search, add a new one, hand the choice back. */
@RunWith(RobolectricTestRunner.class)
public class AddSFHActivityTest {
    /**
     * Paths carry the host as their first segment, because that is how the server setting sends
     * requests to the mock server.
     */
    private static final String HOUSEHOLDS = "/portal.example/yptapi/api/GuideRecordApi/GetGuideSfhInfoApi";
    private static final String ADD = "/portal.example/yptapi/api/GuideRecordApi/AddNewSFHName";
    /**
     * A single household row; the list label joins sfhName and sfhUserName.
     */
    private static final String LI = "{\"sfhName\":\"李四\",\"sfhUserName\":\"sfh_li\"}";
    private static final String ZHOU = "{\"sfhName\":\"周九\",\"sfhUserName\":\"sfh_zhou\"}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Clears the cached user before saving, so each test starts with only this login.
        TestSupport.resetSingleton(UserDao.class);
        ListScreenSupport.login("{\"UserName\":\"wang\",\"RealName\":\"王五\"}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void aPickedHouseholdIsHandedBack() throws Exception {
        List<RecordedRequest> requests = answer(server, HOUSEHOLDS, page(1, LI, ZHOU));
        AddSFHActivity activity = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        ListView list = list(activity, R.id.lv_addsfh);
        TestSupport.waitFor(() -> rows(list) == 2);
        // The list request carries the logged-in UserName as its userName query parameter.
        assertEquals("wang", requests.get(0).getRequestUrl().queryParameter("userName"));
        // Adapter position 0 is the pull header, so position 1 is the first household, 李四.
        assertEquals("李四(sfh_li)", text(list.getAdapter().getView(1, null, list), R.id.tv_sfhName));

        // Position 2 is the second household, 周九, because the header takes position 0.
        list.performItemClick(null, 2, 2);
        ListScreenSupport.idle();
        // The confirm button counts the picked households in brackets.
        assertEquals("确定(1)", text(activity, R.id.tv_modify));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sfhwarn).getVisibility());
        activity.findViewById(R.id.tv_modify).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the chosen households as a serializable list under "sfhtex".
        List<?> chosen = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("sfhtex");
        assertEquals("sfh_zhou", ((SelSFHBean) chosen.get(0)).getSfhusername());
    }

    @Test
    public void aSearchResultIsPickedAndTheMainListComesBack() throws Exception {
        // The search key has to come first because the first key that fits wins, and the bare
        // HOUSEHOLDS key fits any query. For a request with person=周, the key splits on "?" and
        // "=" into the path, "person" and "周", so it matches. The first load has no person
        // parameter, so it skips that key and gets the bare list holding only 李四.
        List<RecordedRequest> requests = answer(server, HOUSEHOLDS + "?person=周", page(1, ZHOU), HOUSEHOLDS, page(1, LI));
        AddSFHActivity activity = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(list(activity, R.id.lv_addsfh)) == 1);

        ((EditText) activity.findViewById(R.id.et_sfhsearch)).setText("周");
        ListView found = list(activity, R.id.lv_searchaddsfh);
        TestSupport.waitFor(() -> rows(found) == 1);
        // While search results show, the main list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lv_addsfh).getVisibility());
        found.performItemClick(null, 1, 1);

        assertEquals("确定(1)", text(activity, R.id.tv_modify));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_addsfh).getVisibility());
        // Request 0 is the first list load, so request 1 is the search.
        assertEquals("周", requests.get(1).getRequestUrl().queryParameter("person"));
    }

    @Test
    public void addingNeedsANameAndAVillageThenSearchesForTheNewOne() throws Exception {
        // After a successful add the screen searches for the new name. Both the add path and the
        // list path therefore need replies.
        List<RecordedRequest> requests = answer(server, ADD, "{\"flag\":1}", HOUSEHOLDS, page(1, LI));
        AddSFHActivity activity = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(list(activity, R.id.lv_addsfh)) == 1);
        // Opens the add form, whose checks run in order: the name first, then the village.
        activity.findViewById(R.id.tv_addsfh).performClick();

        activity.findViewById(R.id.btn_addsfh).performClick();
        assertEquals("请输入示范户姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_sfhname)).setText("吴十");
        activity.findViewById(R.id.btn_addsfh).performClick();
        assertEquals("请输入示范户所在村镇", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_sfhcun)).setText("东山村");
        activity.findViewById(R.id.btn_addsfh).performClick();

        EditText search = activity.findViewById(R.id.et_sfhsearch);
        // The app writes the new name into the search box once the add succeeds, so waiting for
        // non-empty text waits for that reply.
        TestSupport.waitFor(() -> search.getText().length() > 0);
        RecordedRequest added = requests.get(1);
        assertEquals(ADD, added.getRequestUrl().encodedPath());
        // The add request may send its fields in the form body, which param reads when the query
        // lacks them.
        assertEquals("吴十", param(added, "person"));
        assertEquals("东山村", param(added, "address"));
        assertEquals("吴十", search.getText().toString());
        // showedToast looks at every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("添加“吴十”成功"));
    }

    /**
     * Unwraps the pull-to-refresh wrapper to its inner ListView. That adapter counts the pull
     * header as a row.
     */
    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }
}
