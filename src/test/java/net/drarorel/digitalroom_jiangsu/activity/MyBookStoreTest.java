/*
 * Drives the bookshelf and book-room screens under Robolectric against a local MockWebServer. Its
 * dispatcher, replies, answers each request with the body stored for its path and keeps the
 * requests so the tests can check them later. Each test saves a user or none, builds the activity
 * and waits for the asynchronous load to fill the grid. It then clicks items and checks the
 * started intent, the toast text and the recorded request parameters. setUp resets the UserDao
 * singleton, and it must run before a test saves a user.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My bookshelf: its books listed and opened, a picked one removed, videos and newspapers opened; my book room asks a guest to log in. */
@RunWith(RobolectricTestRunner.class)
public class MyBookStoreTest {
    /**
     * Every shelf tab requests SHELF and so gets the same canned body, while DELETE receives the
     * removal call.
     */
    private static final String SHELF = "/reading.example/api/Bookshelf/GetBookshelf";
    private static final String DELETE = "/bookshelf-service.example/api/Bookshelf/DeleteBookshelf";

    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // UserDao is reset here, before any test saves into it. A user saved by an earlier test
        // therefore does not carry over, and the book-room test relies on starting with no user.
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void theShelfListsItsBooksOpensOneAndRemovesAPickedOne() throws Exception {
        // The user is saved before the activity starts, so the first shelf request already carries
        // its name as userName.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
        replies.put(SHELF, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"Id\":\"s1\",\"ResId\":\"b1\",\"ResName\":\"稻作史\",\"ResCover\":\"/c/1.jpg\",\"Status\":\"1\"},"
                + "{\"Id\":\"s2\",\"ResId\":\"b2\",\"ResName\":\"果树栽培\",\"ResCover\":\"/c/2.jpg\",\"Status\":\"0\"}]}");
        replies.put(DELETE, "{\"flag\":1}");
        MyBookStoreActivity activity = Robolectric.buildActivity(MyBookStoreActivity.class).setup().get();
        View books = activity.getSupportFragmentManager().getFragments().get(0).getView();
        final GridView grid = ((PullToRefreshGridView) books.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Two books come back but the grid counts three, so the wait covers one tile after the
        // data. The second test opens that kind of tile as the resource centre.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
        // 每个标签按自己的资源类型请求，图书为 1
        assertTrue(replies.all(SHELF).stream().anyMatch(request ->
                "1".equals(ReplyByPath.param(request, "resType")) && "wang".equals(ReplyByPath.param(request, "userName"))));
        // Position 0 is the first book, and the extra carries its ResId b1, not the shelf entry Id
        // s1.
        grid.performItemClick(null, 0, 0);
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuWuDigitalBookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b1", book.getStringExtra("bookid"));

        // Idles the main looper so work still posted finishes before the edit control is looked up
        // and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView edit = activity.findViewById(R.id.tv_track);
        // In edit mode the toggle shows its finish label and the ll_edit bar appears. Removing
        // with nothing picked only shows a toast.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, books.findViewById(R.id.ll_edit).getVisibility());
        books.findViewById(R.id.tv_removeAll).performClick();
        assertEquals("最少选一个删除哦", ShadowToast.getTextOfLatestToast());

        // With edit mode on, clicking position 1 picks the second book.
        grid.performItemClick(null, 1, 1);
        books.findViewById(R.id.tv_removeAll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The ids parameter holds the picked entry's shelf Id s2, not its ResId b2.
        assertEquals("s2", ReplyByPath.param(replies.last(DELETE), "ids"));
        // After a successful removal edit mode ends: the toggle returns to its edit label and the
        // bar hides.
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, books.findViewById(R.id.ll_edit).getVisibility());
    }

    @Test
    public void videosAndNewspapersOpenTheirPagesAndTheLastTileTheResourceCentre() throws Exception {
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
        replies.put(SHELF, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"Id\":\"s3\",\"ResId\":\"r3\",\"ResName\":\"农民日报\","
                + "\"ResAuthor\":\"农民日报社\",\"ResCover\":\"/c/3.jpg\",\"Status\":\"0\"}]}");
        MyBookStoreActivity activity = Robolectric.buildActivity(MyBookStoreActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.shuwu_viewpager);
        // Index 4 is the last tab. Moving there and idling the looper lets tabs 3 and 4 build
        // their views before getItem(...).getView() is read.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        final GridView videos = ((PullToRefreshGridView) tabs.getItem(3).getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        final GridView papers = ((PullToRefreshGridView) tabs.getItem(4).getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // Both tabs get the one SHELF reply. Each grid therefore has its single item plus the
        // trailing tile, which gives 2.
        TestSupport.waitFor(() -> videos.getAdapter().getCount() == 2 && papers.getAdapter().getCount() == 2);

        videos.performItemClick(null, 0, 0);
        assertEquals(ShuWuReadVideoDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        papers.performItemClick(null, 0, 0);
        // A newspaper hands over a DigitalBZBean built from the entry, with ResName as its name
        // and ResAuthor as its zhuban.
        DigitalBZBean paper = (DigitalBZBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("digitalBZBean");
        assertEquals("农民日报", paper.getName());
        assertEquals("农民日报社", paper.getZhuban());
        // Position 1, the tile after the single newspaper, opens SourceCenterActivity.
        papers.performItemClick(null, 1, 1);
        assertEquals(SourceCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBookRoomSendsAGuestToLogIn() {
        // No user is saved in this test, so the room starts LoginActivity as soon as it is set up.
        MyBookRoomActivity room = Robolectric.buildActivity(MyBookRoomActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }
}
