/*
 * Tests the reply-detail screen and the comment list opened from it, with one ReplyByPath
 * dispatcher answering praise, complaint, comment, detail and comment-list paths with flag 1
 * bodies. setUp saves both a plain User and a HeNan user, and the logged-out test deletes them
 * first. The detail screen can be opened in two ways: with a full PostReply parsed from REPLY, in
 * which case no detail request may be sent, or with only the reply id, in which case it fetches
 * DETAIL before filling its views. The comment list is built from the intent that the detail
 * screen starts, so the reply id flows from the detail screen into the comment requests.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.PostReply;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 回复详情：点赞、举报、查看与发表评论；只带回复 id 打开时先取回复 */
@RunWith(RobolectricTestRunner.class)
public class PostReplyDetailTest {
    private static final String DETAIL = "/expert.example/expertApi/api/GetReplyDetail/GetReplyDetail";
    private static final String PRAISE = "/expert-consult.example/expertApi/api/DianZan/BBSDianZan";
    private static final String COMPLAIN = "/expert.example/expertApi/api/TouSu/BBSTouSu";
    private static final String COMMENTS = "/expert-consult.example/expertApi/api/GetQuestion/GetQuestionDetail";
    private static final String COMMENT = "/expert-consult.example/expertApi/api/FollowContent/ReleaseFollowInfo";
    /**
     * replyId 31, questionId 7 and a praise count of 2 are the numbers the tests check. The praise
     * count should become 3, the complaint should carry 7 and 31, and the comments should be
     * requested and posted under 31.
     */
    private static final String REPLY = "{\"replyId\":31,\"replyRealName\":\"张专家\",\"replyZhiCheng\":\"研究员\",\"replyPublishDate\":\"2024-05-02T09:00:00\","
            + "\"replyContent\":\"喷施叶面肥\",\"replyDianZan\":2,\"replyFollowCount\":1,\"questionId\":7,\"questionTitle\":\"小麦黄叶怎么办\"}";
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        // put returns the dispatcher, so the stubs are chained; PRAISE, COMPLAIN and COMMENT only
        // need to report success.
        replies.put(PRAISE, "{\"flag\":1}").put(COMPLAIN, "{\"flag\":1}").put(COMMENT, "{\"flag\":1}")
                .put(DETAIL, "{\"flag\":1,\"data\":" + REPLY + "}")
                .put(COMMENTS, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"followId\":5,\"followRealName\":\"李农\","
                        + "\"followDate\":\"2024-05-03T10:00:00\",\"followContent\":\"试过了，有效\"}]}");
        TestSupport.resetSingleton(UserDao.class);
        // Both user kinds are saved; the tests here depend on the screens seeing a login.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", User.class));
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王伟\",\"Phone\":\"13912345678\"}", HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Reads the current text of the TextView with the given id on the given activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void replyIsPraisedComplainedAndCommented() throws Exception {
        PostReply reply = new Gson().fromJson(REPLY, PostReply.class);
        // The screen is opened with question id 7, the question title and the parsed reply, so it
        // has everything it needs to display.
        Activity activity = Robolectric.buildActivity(PostReplyDetailActivity.class, ExpertDetailActivityTest.started(
                caller -> PostReplyDetailActivity.startActivity(caller, 7, "小麦黄叶怎么办", reply))).setup().get();
        assertEquals("小麦黄叶怎么办", text(activity, R.id.tv_title));
        // The name line joins the replier's name and the title in parentheses, with a space
        // between them.
        assertEquals("张专家 (研究员)", text(activity, R.id.tv_name));
        // The publish time is shown with the T separator of the JSON value replaced by a space.
        assertEquals("2024-05-02 09:00:00", text(activity, R.id.tv_time));
        // Because the reply was passed in, no detail request is made.
        assertEquals(0, replies.count(DETAIL));

        activity.findViewById(R.id.iv_praise).performClick();
        // After the praise is accepted, the shown count goes from 2 to 2 + 1 = 3.
        TestSupport.waitFor(() -> "3".equals(text(activity, R.id.tv_praise)));
        assertEquals("31", ReplyByPath.param(replies.last(PRAISE), "replyID"));
        // The praise request carries questionID 0, while the complaint below carries questionId 7.
        assertEquals("0", ReplyByPath.param(replies.last(PRAISE), "questionID"));

        activity.findViewById(R.id.iv_complain).performClick();
        // The complaint form is the latest dialog; its text goes in et_content and is sent by
        // tv_commit.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("答非所问");
        dialog.findViewById(R.id.tv_commit).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.complain_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", ReplyByPath.param(replies.last(COMPLAIN), "questionId"));
        assertEquals("31", ReplyByPath.param(replies.last(COMPLAIN), "replyId"));

        // 评论列表
        activity.findViewById(R.id.iv_comment).performClick();
        // The comment icon starts the comment-list screen; that started intent is replayed into
        // Robolectric to build it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity comments = Robolectric.buildActivity(PostReplyCommentListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.lv_comment)).getRefreshableView();
        // The refreshable list wraps its adapter with header views, so the inner adapter is
        // unwrapped to count only the comment rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestSupport.waitFor(() -> rows.getCount() == 1);
        assertEquals("31", ReplyByPath.param(replies.last(COMMENTS), "replyID"));
        View row = rows.getView(0, null, list);
        assertEquals("试过了，有效", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        comments.findViewById(R.id.iv_send).performClick();
        // Sending with an empty field only shows a prompt.
        assertEquals(comments.getString(R.string.please_input_reply_content), ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_content)).setText("谢谢专家");
        comments.findViewById(R.id.iv_send).performClick();
        // Clearing of the input field is what the test waits on to know the comment was accepted.
        TestSupport.waitFor(() -> text(comments, R.id.et_content).isEmpty());
        assertEquals("谢谢专家", ReplyByPath.param(replies.last(COMMENT), "followContent"));
        assertEquals("31", ReplyByPath.param(replies.last(COMMENT), "replyId"));
        assertEquals(comments.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedByIdTheReplyIsFetchedFirst() throws Exception {
        // Only reply id 31 is passed, so the title, name and other fields must come from the
        // DETAIL reply.
        Activity activity = Robolectric.buildActivity(PostReplyDetailActivity.class, ExpertDetailActivityTest.started(
                caller -> PostReplyDetailActivity.startActivity(caller, 31))).setup().get();
        TestSupport.waitFor(() -> "小麦黄叶怎么办".equals(text(activity, R.id.tv_title)));
        assertEquals("31", ReplyByPath.param(replies.last(DETAIL), "replyId"));
        assertEquals("张专家 (研究员)", text(activity, R.id.tv_name));
    }

    @Test
    public void commentingWithoutLoginOpensLogin() throws Exception {
        // Removes the saved login before the comment screen is opened.
        UserDao.getInstance().delete();
        Activity comments = Robolectric.buildActivity(PostReplyCommentListActivity.class, ExpertDetailActivityTest.started(
                caller -> PostReplyCommentListActivity.startActivity(caller, 31))).setup().get();
        ((EditText) comments.findViewById(R.id.et_content)).setText("谢谢专家");
        comments.findViewById(R.id.iv_send).performClick();
        // Without a login, sending starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        // In that case, no comment request is made at all.
        assertEquals(0, replies.count(COMMENT));
    }
}
