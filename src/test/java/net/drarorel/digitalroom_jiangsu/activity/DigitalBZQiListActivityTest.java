/*
 * Covers the newspaper page, which is built from a DigitalBZBean passed in the intent. On open,
 * the page asks for the shelf status and the like count. A tap on the like view sends an update
 * and then shows the count read again, a tap on the shelf view sends an add request, and the
 * read-now view starts the issue list. UserDao's singleton is reset in setUp, so each case starts
 * with no saved user: the first saves one before opening, and the second opens once as a guest and
 * once as a user.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A newspaper's page: its likes and shelf state, a like and a shelving sent, its issues opened; a guest is asked to log in. */
@RunWith(RobolectricTestRunner.class)
public class DigitalBZQiListActivityTest {
    /**
     * All four endpoints share this root, and each full path must match the one requested, because
     * replies are looked up by path.
     */
    private static final String ROOT = "/api.reading-portal.example/api/";
    private static final String STATUS = ROOT + "Bookshelf/GetBookshelfStatus";
    private static final String SHELVE = ROOT + "Bookshelf/AddBookshelf";
    private static final String COUNT = ROOT + "CommonRes/GetResCount";
    private static final String LIKE = ROOT + "CommonRes/UpdateResCount";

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

    private static DigitalBZQiListActivity open() {
        // The paper is parsed from JSON with Gson and passed as the "digitalBZBean" extra. Its
        // name, cover and lasttime are the values later seen in requests and in the started
        // intent.
        DigitalBZBean paper = new Gson().fromJson("{\"name\":\"农民日报\",\"zhuban\":\"农业农村部\",\"publishplace\":\"北京\","
                + "\"lasttime\":\"2021-05-06\",\"author\":\"农民日报社\",\"cover\":\"/c/nmrb.jpg\"}", DigitalBZBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DigitalBZQiListActivity.class);
        intent.putExtra("digitalBZBean", paper);
        return Robolectric.buildActivity(DigitalBZQiListActivity.class, intent).setup().get();
    }

    private static String text(DigitalBZQiListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aReaderSeesTheCountsLikesShelvesAndOpensTheIssues() throws Exception {
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
        replies.put(STATUS, "{\"flag\":1,\"data\":{\"status\":false}}");
        replies.put(COUNT, "{\"flag\":1,\"data\":{\"Liking\":5}}");
        replies.put(LIKE, "{\"flag\":1}");
        replies.put(SHELVE, "{\"flag\":1}");
        final DigitalBZQiListActivity activity = open();
        // Both the count of "5" and exactly one status request are awaited before the status
        // request's userName is read. A status of false leaves the paper unshelved, so the shelf
        // tap later adds it.
        TestSupport.waitFor(() -> "5".equals(text(activity, R.id.tv_zan)) && replies.count(STATUS) == 1);
        assertEquals("wang", ReplyByPath.param(replies.last(STATUS), "userName"));
        assertEquals("农民日报", ReplyByPath.param(replies.last(COUNT), "resName"));

        // The count stub is replaced before the like tap, so the count read after the like shows
        // 6; the like itself is sent with opflag 2.
        replies.put(COUNT, "{\"flag\":1,\"data\":{\"Liking\":6}}");
        activity.findViewById(R.id.tv_zan).performClick();
        TestSupport.waitFor(() -> "6".equals(text(activity, R.id.tv_zan)));
        assertEquals("2", ReplyByPath.param(replies.last(LIKE), "opflag"));

        activity.findViewById(R.id.tv_shujia).performClick();
        // The shelf label changes to "已加入书架" only after the add request's flag 1 reply is handled,
        // hence the wait.
        TestSupport.waitFor(() -> "已加入书架".equals(text(activity, R.id.tv_shujia)));
        assertEquals("/c/nmrb.jpg", ReplyByPath.param(replies.last(SHELVE), "resCover"));

        activity.findViewById(R.id.tv_readnow).performClick();
        Intent issues = shadowOf(activity).getNextStartedActivity();
        assertEquals(DigitalBZQiTitleListActivity.class.getName(), issues.getComponent().getClassName());
        // The paper's lasttime travels to the issue list under the "digitalBZqi" key.
        assertEquals("2021-05-06", issues.getStringExtra("digitalBZqi"));
    }

    @Test
    public void aGuestIsAskedToLogInAndARefusedShelvingIsTold() throws Exception {
        DigitalBZQiListActivity activity = open();
        activity.findViewById(R.id.tv_shujia).performClick();
        // With no user saved, the shelf tap starts the login screen instead of sending an add
        // request.
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
        // A flag 0 reply carries its own message, but the toast checked is the fixed "加入书架失败"
        // text.
        replies.put(SHELVE, "{\"flag\":0,\"message\":\"已满\"}");
        activity = open();
        activity.findViewById(R.id.tv_shujia).performClick();
        TestSupport.waitFor(() -> "加入书架失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
