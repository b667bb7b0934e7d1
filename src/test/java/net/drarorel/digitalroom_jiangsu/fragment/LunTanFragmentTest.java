/*
 * Tests LunTanFragment's twelve category tabs, each a pull-to-refresh list of posts fetched from
 * one path. A ReplyByPath dispatcher answers every request on that path with one post and keeps
 * each request. Because several pages may request in any order, the test finds requests by a
 * parameter value rather than by their order. It also covers opening a post, searching within the
 * category shown, and the login required before posting.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.LuntanFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 论坛分类页：十二个分类各列帖子，搜索当前分类，发帖先登录 */
@RunWith(RobolectricTestRunner.class)
public class LunTanFragmentTest {
    private static final String POSTS = "/expert.example/expertApi/api/GetQuestion/GetQuestionList";
    private MockWebServer server;
    /**
     * It serves as both the server's dispatcher and the record of received requests. It must be
     * set and given its reply in setUp, before any screen requests.
     */
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        replies.put(POSTS, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"id\":7,\"title\":\"小麦黄叶怎么办\",\"content\":\"叶尖发黄\","
                + "\"realName\":\"李农\",\"publishDate\":\"2024-05-01T08:00:00\"}]}");
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Returns the list of the page the pager currently shows. The current fragment must already
     * exist, or this call fails, which is why the wait checks it first.
     */
    private static ListView currentList(ViewPager pager) {
        View page = ((LuntanFragmentAdapter) pager.getAdapter()).getCurrentFragment().getView();
        return ((PullToRefreshListView) page.findViewById(R.id.lv_pull2refresh)).getRefreshableView();
    }

    /**
     * Returns the first recorded request whose parameter equals the value, or null. Because
     * value.equals is used, a request that lacks the parameter never matches.
     */
    private RecordedRequest requestWith(String key, String value) {
        for (RecordedRequest request : replies.all(POSTS)) {
            if (value.equals(ReplyByPath.param(request, key))) return request;
        }
        return null;
    }

    @Test
    public void categoriesListPostsAndTheSearchGoesToTheShownOne() throws Exception {
        FragmentActivity activity = host(new LunTanFragment());
        ViewPager pager = activity.findViewById(R.id.luntan_viewpager);
        TabLayout tabs = activity.findViewById(R.id.luntan_tab_layout);
        assertEquals(12, tabs.getTabCount());
        assertEquals("最新", tabs.getTabAt(0).getText());
        // The && order calls currentList only after the current fragment exists. The list's
        // adapter wraps the header, so the post count is read from the wrapped adapter.
        TestSupport.waitFor(() -> ((LuntanFragmentAdapter) pager.getAdapter()).getCurrentFragment() != null
                && ((HeaderViewListAdapter) currentList(pager).getAdapter()).getWrappedAdapter().getCount() == 1
                && requestWith("kindCode", "101") != null);
        // 第四类“农作物”按学科 101 取帖，“精华”按浏览数排序
        assertEquals("PublishDate", ReplyByPath.param(requestWith("kindCode", "101"), "paiXu"));
        assertTrue(requestWith("paiXu", "BrowseCount") != null);

        ListView list = currentList(pager);
        // Position 0 is the pull header, so position 1 is the one post.
        list.performItemClick(list, 1, 1);
        assertEquals(PostDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_search).performClick();
        // Pressing search with an empty box is expected to hide tv_track.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_track).getVisibility());
        ((EditText) activity.findViewById(R.id.et_search_content)).setText("小麦");
        activity.findViewById(R.id.iv_search).performClick();
        TestSupport.waitFor(() -> requestWith("keyWord", "小麦") != null);
        RecordedRequest search = requestWith("keyWord", "小麦");
        // The search goes to the tab shown, tab 0 "最新", whose kindCode is empty. After searching,
        // tv_track is shown again and the box is cleared.
        assertEquals("", ReplyByPath.param(search, "kindCode"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_track).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.et_search_content)).getText().toString());

        // 发帖要先登录
        activity.findViewById(R.id.tv_track).performClick();
        // UserDao is reset in setUp, so no user is saved and the login screen opens.
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
