/*
 * Checks the logged-in user's three forum lists (own posts, own replies and collected posts)
 * against canned MockWebServer bodies keyed by path. setUp stores one two-entry body for all three
 * lists and success bodies for delete and cancel. It then saves both a User and a HeNanUser, so
 * every list opens logged in. open builds each list from the intent its static launcher starts,
 * waits for the rows, and checks the sent userName and the first title. tap then clicks rows past
 * the pull header, and each test goes on to open, select, delete or cancel, checking toasts and
 * the ids sent.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的帖子、我的回复、我的收藏：列出、打开、选中后删除或取消收藏 */
@RunWith(RobolectricTestRunner.class)
public class MyForumListsTest {
    private static final String MY_POSTS = "/portal.example/expertApi/api/MyReleaseApi/GetMyRelease";
    private static final String MY_REPLIES = "/portal.example/expertApi/api/MyReplyApi/GetMyReply";
    private static final String MY_COLLECTS = "/expert.example/expertApi/api/MyCollectApi/GetMyCollect";
    private static final String DELETE = "/expert.example/expertApi/api/DeleteBBSApi/DeleteBBS";
    private static final String CANCEL = "/expert.example/expertApi/api/QuXiaoCollectApi/QuXiaoCollect";
    /**
     * The first entry has id 3 and status 1, and the second has id 7 and status 0. The tests below
     * check how status decides which rows open or show.
     */
    private static final String TWO_POSTS = "{\"flag\":1,\"totalPage\":1,\"data\":["
            + "{\"id\":3,\"title\":\"玉米倒伏\",\"realName\":\"王伟\",\"publishDate\":\"2024-05-01T08:00:00\",\"replyDate\":\"2024-05-03T10:00:00\",\"status\":1},"
            + "{\"id\":7,\"title\":\"小麦黄叶\",\"realName\":\"王伟\",\"publishDate\":\"2024-05-02T08:00:00\",\"replyDate\":\"2024-05-04T10:00:00\",\"status\":0}]}";
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // put returns the same ReplyByPath, which lets the five bodies be chained.
        replies.put(MY_POSTS, TWO_POSTS).put(MY_REPLIES, TWO_POSTS).put(MY_COLLECTS, TWO_POSTS)
                .put(DELETE, "{\"flag\":1}").put(CANCEL, "{\"flag\":1}");
        // 我的页面只在登录后打开这些列表
        TestSupport.resetSingleton(UserDao.class);
        // Both a User and a HeNanUser are saved. The lists send userName as hy_ followed by the
        // HeNanUser Phone, as open checks.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", User.class));
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王伟\",\"Phone\":\"13912345678\"}", HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
    }

    /**
     * The list's adapter is a HeaderViewListAdapter. Unwrapping it gives only the data rows, so
     * counts and getView indexes start at the first entry rather than the header.
     */
    private static Adapter rows(Activity activity) {
        return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** 打开列表并等 shown 条数据显示出来 */
    private static Activity open(Class<? extends Activity> type, String path, ReplyByPath replies, int shown) throws Exception {
        // The activity is built from the intent that ExpertDetailActivityTest.started yields for a
        // lambda calling the matching static startActivity. It therefore gets the extras that
        // launcher sets, and the last branch covers MyCollectionListActivity.
        Activity activity = Robolectric.buildActivity(type, ExpertDetailActivityTest.started(caller -> {
            if (type == MyPostListActivity.class) MyPostListActivity.startActivity(caller);
            else if (type == MyReplyListActivity.class) MyReplyListActivity.startActivity(caller);
            else MyCollectionListActivity.startActivity(caller);
        })).setup().get();
        // Loading is asynchronous, so the row count is polled until it reaches shown.
        TestSupport.waitFor(() -> rows(activity).getCount() == shown);
        assertEquals("hy_13912345678", ReplyByPath.param(replies.last(path), "userName"));
        // Row 0 is the id 3 entry in every list, including the replies list, which shows only that
        // entry.
        assertEquals("玉米倒伏", text(rows(activity).getView(0, null, list(activity)), R.id.tv_title));
        return activity;
    }

    /** 第 n 条（从 0 数）被点：列表第 0 行是下拉头 */
    private static void tap(Activity activity, int n) {
        // For example, tap(activity, 1) clicks position 2, the id 7 entry, and passes the list
        // itself as the parent view.
        list(activity).performItemClick(list(activity), n + 1, n + 1);
    }

    @Test
    public void myPostsOpenWhenPassedAndDeleteWhatIsSelected() throws Exception {
        Activity activity = open(MyPostListActivity.class, MY_POSTS, replies, 2);
        // The id 3 entry has status 1 and is labelled with R.string.checked.
        assertEquals(activity.getString(R.string.checked), text(rows(activity).getView(0, null, list(activity)), R.id.tv_checked));
        // The id 7 entry has status 0, so tapping it starts nothing.
        tap(activity, 1);
        assertNull("未审核的帖子不打开", shadowOf(activity).getNextStartedActivity());
        tap(activity, 0);
        assertEquals(PostDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // tv_track switches to edit mode, where delete with nothing selected shows
        // please_select_post.
        activity.findViewById(R.id.tv_track).performClick();
        activity.findViewById(R.id.bt_delete).performClick();
        assertEquals(activity.getString(R.string.please_select_post), ShadowToast.getTextOfLatestToast());
        // Both rows are tapped in edit mode. The latest delete request then names question 7 with
        // replyId 0.
        tap(activity, 0);
        tap(activity, 1);
        activity.findViewById(R.id.bt_delete).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", ReplyByPath.param(replies.last(DELETE), "questionId"));
        assertEquals("0", ReplyByPath.param(replies.last(DELETE), "replyId"));
        // After deletion the rl_edit bar hides and the list loads again, which makes the second
        // MY_POSTS request.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_edit).getVisibility());
        TestSupport.waitFor(() -> replies.count(MY_POSTS) == 2);
    }

    @Test
    public void myRepliesShowOnlyPassedOnesAndOpenThem() throws Exception {
        // Two entries come back but only one row shows, because the replies list keeps the status
        // 1 entry.
        Activity activity = open(MyReplyListActivity.class, MY_REPLIES, replies, 1);
        // The row shows that entry's replyDate with the T replaced by a space.
        assertEquals("2024-05-03 10:00:00", text(rows(activity).getView(0, null, list(activity)), R.id.tv_time));
        tap(activity, 0);
        assertEquals(PostDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCollectionsOpenAndAllAreCancelledTogether() throws Exception {
        Activity activity = open(MyCollectionListActivity.class, MY_COLLECTS, replies, 2);
        // Unlike my posts, a collected post with status 0 (row 1) still opens the detail page.
        tap(activity, 1);
        assertEquals(PostDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_track).performClick();
        // Select-all picks both rows, and a single cancel request joins their ids in row order as
        // 3,7.
        activity.findViewById(R.id.tv_all_select).performClick();
        activity.findViewById(R.id.bt_delete).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3,7", ReplyByPath.param(replies.last(CANCEL), "questionId"));
    }

    @Test
    public void anEmptyListSaysSoAndCannotBeEdited() throws Exception {
        replies.put(MY_POSTS, "{\"flag\":1,\"totalPage\":0,\"data\":[]}");
        // Built without the launcher's intent. An empty page leaves tv_track unclickable, so edit
        // mode can't start, and the empty view shows no_data.
        Activity activity = Robolectric.buildActivity(MyPostListActivity.class).setup().get();
        TestSupport.waitFor(() -> !activity.findViewById(R.id.tv_track).isClickable());
        assertEquals(activity.getString(R.string.no_data), text(list(activity).getEmptyView(), R.id.tv_sign));
        assertFalse(activity.findViewById(R.id.tv_track).isClickable());
    }
}
