/*
 * Tests the invitation contest screens under Robolectric against a local mock server that answers
 * by path. `setUp` stores a logged-in user named `hy_wang` and the contest id 9 before each test,
 * so every request can carry them. `show` hosts a fragment through `ScreenSupport` and returns its
 * view. Tests then wait for the reply to be drawn and check request parameters and rendered text.
 * The rules activity is built directly and checked for its local page and its share button.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.ScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.activity.ExciteRuleActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contest's pages, each hosted in a plain activity, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ExciteTest {
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // The reset makes `UserDao` serve the user saved on the next line instead of one left by
        // another test.
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"hy_wang\",\"RealName\":\"王五\"}", User.class));
        SharedPreferences.getInstance().putString("ykt_aid", "9");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Hosting runs the fragment's lifecycle, so its view exists and its first load has started.
     */
    private static View show(Fragment fragment) {
        ScreenSupport.host(fragment);
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myInvitesListThoseInvitedAndTheirTotal() throws Exception {
        replies.put("/activity.example/api/GetMyInvitationList", "{\"R\":\"1\",\"Total\":12,\"Data\":["
                + "{\"Name\":\"李四\",\"Area\":\"南京\",\"DW\":\"农科院\",\"InvDate\":\"2024-05-01T09:00:00\"}]}");
        View view = show(new ExciteMyinviteFragment());
        ListView list = ((PullToRefreshListView) view.findViewById(R.id.lv_pull2refresh)).getRefreshableView();
        // More than one position means the reply's row has been added after the adapter's leading
        // position.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        RecordedRequest request = server.takeRequest();
        // The stored `hy_wang` goes out as "wang", without the prefix. The invites screen sends
        // `isExpert` 0.
        assertEquals("wang", request.getRequestUrl().queryParameter("username"));
        assertEquals("9", request.getRequestUrl().queryParameter("aid"));
        assertEquals("0", request.getRequestUrl().queryParameter("isExpert"));
        assertEquals("12", text(view, R.id.tv_totalinvite));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四", text(row, R.id.tv_name));
        // Only the date part of `InvDate` is shown.
        assertEquals("2024-05-01", text(row, R.id.tv_date));
    }

    @Test
    public void anEmptyOrRefusedInviteListSaysNoData() throws Exception {
        // A refused reply (`R` "0") leaves the list empty.
        replies.put("/activity.example/api/GetMyInvitationList", "{\"R\":\"0\",\"M\":\"活动不存在\"}");
        View view = show(new ExciteMyinvitePassFragment());
        ListView list = ((PullToRefreshListView) view.findViewById(R.id.lv_pull2refresh)).getRefreshableView();
        View noData = list.getEmptyView().findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // The passed-invites screen sends `isExpert` 1.
        assertEquals("1", server.takeRequest().getRequestUrl().queryParameter("isExpert"));
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("暂无数据", text(list.getEmptyView(), R.id.tv_sign));
    }

    /**
     * Registers the join reply and the award reply, then waits for the give-time line to be filled
     * before returning.
     */
    private View award(String join, String award) throws Exception {
        replies.put("/activity.example/api/addActiveCode", join);
        replies.put("/activity.example/api/GetMyAwardList", award);
        View view = show(new ExciteAwardFragment());
        TestSupport.waitFor(() -> text(view, R.id.tv_classgivetime).length() > 0);
        return view;
    }

    @Test
    public void theAwardPageShowsTheCodeAndThisPeriodsAward() throws Exception {
        View view = award("{\"R\":\"1\",\"Data\":\"ABC123\"}",
                "{\"R\":\"1\",\"Data\":{\"CouCount\":3,\"Award\":\"100元\",\"IssueState\":0}}");
        assertEquals("王五", text(view, R.id.tv_name));
        assertEquals("邀请码：ABC123", text(view, R.id.tv_code));
        // `CouCount` 3 is shown as 3 sets, and `IssueState` 0 reads as not issued, with no
        // settlement time.
        assertEquals("本期成功邀请专家并通过课程：3套", text(view, R.id.tv_classpass));
        assertEquals("本期奖励：100元", text(view, R.id.tv_classaward));
        assertEquals("奖励发放状态：未发放", text(view, R.id.tv_classsendstatus));
        assertEquals("发放时间：未结算", text(view, R.id.tv_classgivetime));
        // The first request is the join call, whose form body carries the stripped user name and
        // the contest id.
        String join = server.takeRequest().getBody().readUtf8();
        assertTrue(join, join.contains("username=wang") && join.contains("aid=9"));

        // not joined: no code; an award already issued shows its date
        view = award("{\"R\":\"0\",\"Data\":\"用户不存在\"}",
                "{\"R\":\"1\",\"Data\":{\"CouCount\":0,\"Award\":\"null\",\"IssueState\":1,\"IssueDate\":\"2024-06-01\"}}");
        assertEquals("邀请码：无", text(view, R.id.tv_code));
        assertEquals("您还没有参加活动哦", ShadowToast.getTextOfLatestToast());
        assertEquals("本期奖励：未结算", text(view, R.id.tv_classaward));
        assertEquals("奖励发放状态：已发放", text(view, R.id.tv_classsendstatus));
        assertEquals("发放时间：2024-06-01", text(view, R.id.tv_classgivetime));
    }

    @Test
    public void theRulesPageSharesMyInvitationCodeOnceIHaveOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExciteRuleActivity.class);
        intent.putExtra("shareUrl", "http://invite.example/share");
        intent.putExtra("news_title_extra", "邀请专家");
        ExciteRuleActivity activity = Robolectric.buildActivity(ExciteRuleActivity.class, intent).setup().get();
        // The rules text is a page loaded from the app's assets.
        assertEquals("file:///android_asset/ykt/detail.html", ScreenSupport.loadedUrl(activity.findViewById(R.id.wb_content)));

        // With an empty stored code, the share button only toasts and starts nothing.
        SharedPreferences.getInstance().putString("ykt_code", "");
        activity.findViewById(R.id.iv_operate).performClick();
        assertEquals("没有您的邀请码，快去参加活动吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        SharedPreferences.getInstance().putString("ykt_code", "ABC123");
        activity.findViewById(R.id.iv_operate).performClick();
        Share share = (Share) shadowOf(activity).getNextStartedActivity().getSerializableExtra("share_extra");
        assertEquals("王五的邀请码：\nABC123", share.getTitle());
        // The share link appends the user's real name and the code as query parameters to the
        // `shareUrl` extra.
        assertEquals("http://invite.example/share?name=王五&code=ABC123", share.getUrl());
    }
}
