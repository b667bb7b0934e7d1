/*
 * Exercises the forum flow, from the post list to post detail, praise, collect, complain and
 * reply, against a MockWebServer whose dispatcher is a ReplyByPath keyed by request path. setUp
 * registers answers for the list, replies and record paths, and tests add the action paths they
 * need. ReplyByPath.last and count then let a test read the parameters of the latest request to a
 * path, or how many were made. UserDao is reset so each test begins logged out; login() saves both
 * user kinds and the NYUSERNAME preference before a screen reads them. openDetail is the shared
 * route to a post: open the list, wait for its one post, click it, and rebuild the started detail
 * activity.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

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

/** 论坛交流：帖子列表 → 帖子详情与回复，点赞、收藏、举报，回帖 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * Each constant is a request path under which an answer is registered and later looked up
     * through replies.last or replies.count.
     */
    private static final String POSTS = "/expert.example/expertApi/api/GetQuestion/GetQuestionList";
    private static final String REPLIES = "/qa.example/expertApi/api/GetQuestion/GetQuestionDetail";
    private static final String PRAISE = "/expert-consult.example/expertApi/api/DianZan/BBSDianZan";
    private static final String COLLECT = "/expert.example/expertApi/api/BBSCollect/BBSCollect";
    private static final String COMPLAIN = "/expert.example/expertApi/api/TouSu/BBSTouSu";
    private static final String REPLY = "/qa.example/expertApi/api/ReplyBBSApi/ReplyBBS";
    private static final String RECORD = "/reading.example/api/OpRecord/AddRecord";
    /**
     * Post id 7 is the value later asserted as questionID, bbsId and questionId. The HTML content
     * is expected back as plain text. dianZan 3 becomes 4 after one praise.
     */
    private static final String POST = "{\"id\":7,\"title\":\"小麦黄叶怎么办\",\"content\":\"<p>叶尖发黄&nbsp;</p>\",\"realName\":\"李农\","
            + "\"publishDate\":\"2024-05-01T08:00:00\",\"dianZan\":3,\"replayCount\":1,\"browseCount\":9}";
    private MockWebServer server;
    /**
     * A field, so each test can add answers to, and read requests from, the same dispatcher that
     * setUp installed.
     */
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        replies.put(POSTS, "{\"flag\":1,\"totalPage\":1,\"data\":[" + POST + "]}");
        replies.put(REPLIES, "{\"flag\":1,\"totalPage\":1,\"data\":[{\"replyId\":31,\"replyRealName\":\"张专家\","
                + "\"replyPublishDate\":\"2024-05-02T09:00:00\",\"replyContent\":\"喷施叶面肥\",\"replyDianZan\":2}]}");
        // Recording calls get an empty object; aRefusedReplyKeepsTheScreen relies on last(RECORD)
        // staying null when no record is sent.
        replies.put(RECORD, "{}");
        TestSupport.resetSingleton(UserDao.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Saves a User with NyUserName and a HeNanUser with a phone, plus the NYUSERNAME preference.
     * The reply test expects hy_ plus this phone as the sent userName: 13912345678 becomes
     * hy_13912345678.
     */
    private static void login() {
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"NyUserName\":\"ny_wang\"}", User.class));
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"RealName\":\"王伟\",\"Phone\":\"13912345678\"}", HeNanUser.class));
        SharedPreferences.getInstance().putString("NYUSERNAME", "ny_wang");
    }

    /**
     * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. Unwrapping it gives
     * only the data rows, so index 0 is the first post, while list positions still count the pull
     * header.
     */
    private static Adapter rows(Activity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_post)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** 帖子详情的表头：列表里 tv_totalreply 所在的那一行 */
    private static View header(Activity detail) {
        View view = detail.findViewById(R.id.tv_totalreply);
        // Climbs from the total-reply text view until its parent is the ListView, so the returned
        // view is the whole header row holding the title, content, praise, collect and complain
        // controls.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Activity openDetail() throws Exception {
        // ExpertDetailActivityTest.started captures the intent that the screen's own startActivity
        // helper builds, so the list opens with the extras real callers pass.
        Activity forum = Robolectric.buildActivity(LunTanJiaoLiuActivity.class,
                ExpertDetailActivityTest.started(LunTanJiaoLiuActivity::startActivity)).setup().get();
        TestSupport.waitFor(() -> rows(forum).getCount() == 1);
        ListView list = ((PullToRefreshListView) forum.findViewById(R.id.lv_post)).getRefreshableView();
        assertEquals("小麦黄叶怎么办", text(rows(forum).getView(0, null, list), R.id.tv_title));
        // 列表第 0 行是下拉头，第 1 行才是第一个帖子
        list.performItemClick(list, 1, 1);
        // The item click must start PostDetailActivity; that intent is replayed to build the
        // detail screen.
        Intent intent = shadowOf(forum).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // The detail screen is ready once its first reply row is bound to replyId 31 from the
        // canned answer.
        TestSupport.waitFor(() -> ((PostReply) rows(detail).getItem(0)).getReplyId() == 31);
        return detail;
    }

    @Test
    public void postListOpensThePostWithItsReplies() throws Exception {
        Activity detail = openDetail();
        // The clicked post's id 7 goes out as questionID when its replies are fetched.
        assertEquals("7", ReplyByPath.param(replies.last(REPLIES), "questionID"));
        View header = header(detail);
        assertEquals("小麦黄叶怎么办", text(header, R.id.tv_title));
        // The content HTML <p>叶尖发黄&nbsp;</p> is shown with its tags and trailing non-breaking
        // space removed.
        assertEquals("叶尖发黄", text(header, R.id.tv_content));
        // The ISO timestamp 2024-05-01T08:00:00 is shown with a space in place of the T.
        assertEquals("2024-05-01 08:00:00", text(header, R.id.tv_time));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_post)).getRefreshableView();
        View row = rows(detail).getView(0, null, list);
        assertEquals("张专家", text(row, R.id.tv_name));
        assertEquals("喷施叶面肥", text(row, R.id.tv_content));

        // 点回复内容打开回复详情，带着帖子 id 与标题
        row.findViewById(R.id.tv_content).performClick();
        // Clicking a reply's content opens the reply detail screen.
        assertEquals(PostReplyDetailActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchListsByItsKeywordAndAnEmptyOneIsRefused() throws Exception {
        Activity forum = Robolectric.buildActivity(LunTanJiaoLiuActivity.class,
                ExpertDetailActivityTest.started(caller -> LunTanJiaoLiuActivity.startActivity(caller, "小麦"))).setup().get();
        TestSupport.waitFor(() -> rows(forum).getCount() == 1);
        // Opening with 小麦 shows the search box and sends the word as keyWord on the very first
        // list request.
        assertEquals("小麦", ReplyByPath.param(replies.last(POSTS), "keyWord"));
        EditText search = forum.findViewById(R.id.et_search_content);
        assertEquals(View.VISIBLE, search.getVisibility());

        // With the box empty, the search icon only toasts; a count still at 1 proves no list
        // request went out.
        search.setText("");
        forum.findViewById(R.id.iv_managesearch).performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, replies.count(POSTS));

        // One more click comes before typing; the click after 玉米 is typed is the one that sends
        // the second list request carrying it.
        forum.findViewById(R.id.iv_managesearch).performClick();
        search.setText("玉米");
        forum.findViewById(R.id.iv_managesearch).performClick();
        TestSupport.waitFor(() -> replies.count(POSTS) == 2);
        assertEquals("玉米", ReplyByPath.param(replies.last(POSTS), "keyWord"));
    }

    @Test
    public void filtersReloadTheFirstPageWithTheirConditions() throws Exception {
        // Opened without extras, so the first load sends isImage as an empty value.
        Activity forum = Robolectric.buildActivity(LunTanJiaoLiuActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(forum).getCount() == 1);
        assertEquals("", ReplyByPath.param(replies.last(POSTS), "isImage"));

        // “更多”里选“有图”；每次新的第一页换掉列表里的帖子对象
        Object before = rows(forum).getItem(0);
        forum.findViewById(R.id.select_bar_more).performClick();
        // Filter menus are popup windows; the latest one's content view holds the options.
        shadowOf(forum.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bar_pic).performClick();
        TestSupport.waitFor(() -> rows(forum).getItem(0) != before);
        assertEquals("1", ReplyByPath.param(replies.last(POSTS), "isImage"));

        forum.findViewById(R.id.select_bar_order).performClick();
        shadowOf(forum.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bar_browse_count).performClick();
        // A new order keeps the earlier filter: paiXu becomes BrowseCount while isImage stays 1.
        TestSupport.waitFor(() -> "BrowseCount".equals(ReplyByPath.param(replies.last(POSTS), "paiXu")));
        assertEquals("1", ReplyByPath.param(replies.last(POSTS), "isImage"));
    }

    @Test
    public void praiseCollectAndComplainNeedWhatTheyNeed() throws Exception {
        // put returns the dispatcher, so the three success answers chain.
        replies.put(PRAISE, "{\"flag\":1}").put(COLLECT, "{\"flag\":1}").put(COMPLAIN, "{\"flag\":1}");
        Activity detail = openDetail();
        View header = header(detail);

        // 未登录：收藏与举报先去登录，点赞照发
        header.findViewById(R.id.bt_collect).performClick();
        // Logged out, collect goes to LoginActivity instead of sending a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.iv_praise).performClick();
        // Praise needs no login: the post's count of 3 shows as 4 after the success answer.
        TestSupport.waitFor(() -> "4".equals(text(header, R.id.tv_praise)));
        assertEquals("7", ReplyByPath.param(replies.last(PRAISE), "questionID"));
        assertEquals(detail.getString(R.string.praise_success), ShadowToast.getTextOfLatestToast());

        login();
        header.findViewById(R.id.bt_collect).performClick();
        TestSupport.waitFor(() -> detail.getString(R.string.collected).equals(text(header, R.id.bt_collect)));
        assertEquals("7", ReplyByPath.param(replies.last(COLLECT), "bbsId"));
        // After collecting, the button shows the collected text and is no longer clickable.
        assertFalse(header.findViewById(R.id.bt_collect).isClickable());

        header.findViewById(R.id.iv_complain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Committing an empty complaint only toasts and leaves the dialog open for input.
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals(detail.getString(R.string.please_input_complain_content), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("广告帖");
        dialog.findViewById(R.id.tv_commit).performClick();
        TestSupport.waitFor(() -> detail.getString(R.string.complain_success).equals(ShadowToast.getTextOfLatestToast()));
        // The complaint text is sent as txtContnt and the post id as questionId.
        assertEquals("广告帖", ReplyByPath.param(replies.last(COMPLAIN), "txtContnt"));
        assertEquals("7", ReplyByPath.param(replies.last(COMPLAIN), "questionId"));
    }

    @Test
    public void aReplyGoesOutAndClosesTheScreen() throws Exception {
        replies.put(REPLY, "{\"flag\":1}");
        login();
        Activity detail = openDetail();
        // The detail screen's reply button starts PostReplyActivity, whose intent is replayed to
        // build it.
        detail.findViewById(R.id.btn_reply).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        Activity reply = Robolectric.buildActivity(PostReplyActivity.class, intent).setup().get();

        // An empty reply only toasts, and nothing is sent.
        reply.findViewById(R.id.bt_publish).performClick();
        assertEquals(reply.getString(R.string.please_input_reply_post_content), ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_content)).setText("可以喷施磷酸二氢钾");
        reply.findViewById(R.id.bt_publish).performClick();
        // Only a flag 1 answer finishes the reply screen, so the test waits on isFinishing.
        TestSupport.waitFor(() -> reply.isFinishing());
        assertEquals("7", ReplyByPath.param(replies.last(REPLY), "questionId"));
        assertEquals("可以喷施磷酸二氢钾", ReplyByPath.param(replies.last(REPLY), "content"));
        // userName is hy_ plus the phone saved by login(), not the saved UserName.
        assertEquals("hy_13912345678", ReplyByPath.param(replies.last(REPLY), "userName"));
        // After the reply, an operation record goes out with option 回帖 and the post's title.
        assertEquals("回帖", ReplyByPath.param(replies.last(RECORD), "option"));
        assertEquals("小麦黄叶怎么办", ReplyByPath.param(replies.last(RECORD), "title"));
        assertEquals(reply.getString(R.string.reply_post_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedReplyKeepsTheScreen() throws Exception {
        // A flag 0 answer carries a reason, which the screen shows as its toast.
        replies.put(REPLY, "{\"flag\":0,\"reason\":\"内容含敏感词\"}");
        login();
        // Opened directly through its helper with the title and id 7, skipping the list and detail
        // screens.
        Activity reply = Robolectric.buildActivity(PostReplyActivity.class,
                ExpertDetailActivityTest.started(caller -> PostReplyActivity.startActivity(caller, "小麦黄叶怎么办", 7))).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText("回复");
        reply.findViewById(R.id.bt_publish).performClick();
        TestSupport.waitFor(() -> "内容含敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reply.isFinishing());
        // A refused reply sends no operation record, so last(RECORD) is null.
        assertNull(replies.last(RECORD));
    }
}
