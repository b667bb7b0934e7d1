/*
 * Exercises the book-ordering screens against a ReplyByPath backend that answers only the paths
 * each test registers and returns 404 for the rest. Each test logs in as the HeNanUser "wang" and
 * then drives the vote fragment, the recommendation fragment, or one of the detail, edit and
 * record activities. Hosting fragments and launching activities with serialized beans as extras
 * sets up each case. The tests wait on the main looper until the view reflects the reply, then
 * check the shown texts, the toasts and the recorded requests with their query or form parameters.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.TushuTouPiaoFragment;
import net.drarorel.digitalroom_jiangsu.fragment.TushuZiJianFragment;
import net.drarorel.digitalroom_jiangsu.model.BxddTpBean;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_zjlogbean;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Citizen book ordering: vote for a book, recommend one, and the vote and recommendation records. */
@RunWith(RobolectricTestRunner.class)
public class BaiXingDianDanTest {
    /**
     * Each endpoint sits under its own host segment, and ReplyByPath matches the whole encoded
     * path. A reply must therefore be registered under exactly the host and path listed here.
     */
    private static final String VOTE_DATA = "/farm-service.example/BXDD/GetVoteData";
    private static final String BOOKS = "/reading.example/BXDD/GetVoteBooklist";
    private static final String VOTE = "/service-a.example/api/BXDDTouPiao/SetBookVote";
    private static final String ADD = "/api.example/BXDD/ZiJianFileAdd";
    private static final String EDIT = "/books-api.example/BXDD/ZiJianFileEdit";
    private static final String VOTE_LOG = "/portal.example/BXDD/GetPersonalVoteList";
    private static final String STATUSES = "/reading.example/BXDD/GetAllRecommendStatus";
    private static final String RECOMMENDS = "/portal.example/BXDD/GetRecommendBookList";

    private MockWebServer server;
    /**
     * One dispatcher per test keeps every request, so tests can count requests or read the last
     * one to a path.
     */
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Replaces the default dispatcher, so replies added later in a test still take effect.
        server.setDispatcher(replies);
        // Gives the operation-record path a success reply instead of a 404.
        replies.put("/reading.example/api/OpRecord/AddRecord", "{\"flag\":1}");
        TestSupport.resetSingleton(UserDao.class);
        // The saved user's UserName "wang" is what the vote, log and recommendation requests are
        // checked to carry.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * commitNow attaches the fragment at once, so its view exists when this returns.
     */
    private View show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void voteShowsTheBooksAndCountsAVote() throws Exception {
        // One vote with Id 3 and VoteNum 10. Its Id becomes the VoteId of the book list request,
        // and VoteNum the total shown.
        replies.put(VOTE_DATA, "{\"flag\":true,\"data\":[{\"Id\":3,\"Name\":\"春季书目投票\",\"Rule\":\"每天\",\"Times\":2,"
                + "\"VoteNum\":10,\"AttendNum\":4,\"BookTypeList\":[{\"ItemId\":\"7\",\"Name\":\"农业\"}]}]}");
        replies.put(BOOKS, "{\"flag\":true,\"data\":[{\"Id\":\"11\",\"VoteId\":\"3\",\"Name\":\"水稻栽培\",\"Author\":\"李四\",\"VoteNum\":\"5\"}]}");
        replies.put(VOTE, "{\"flag\":true}");
        View root = show(new TushuTouPiaoFragment());
        final GridView grid = (GridView) root.findViewById(R.id.lv_pulltorefresh);
        // The grid fills only after the vote data and then the book list have both come back.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);

        assertEquals("春季书目投票", text(root, R.id.tv_flag));
        // The VoteNum of 10 is shown after the "总票数：" prefix.
        assertEquals("总票数：10", text(root, R.id.tv_num_tp));
        assertEquals("3", replies.last(BOOKS).getRequestUrl().queryParameter("VoteId"));
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("水稻栽培", text(row, R.id.b_title));

        row.findViewById(R.id.tv_tp).performClick();
        // The book row starts at VoteNum "5"; a successful vote raises it to "6" in place.
        TestSupport.waitFor(() -> "6".equals(text(row, R.id.b_tp_num)));
        RecordedRequest vote = replies.last(VOTE);
        // Ids, VoteId and userName may arrive in the query or in the form body; param checks the
        // query first.
        assertEquals("11", ReplyByPath.param(vote, "Ids"));
        assertEquals("3", ReplyByPath.param(vote, "VoteId"));
        assertEquals("wang", ReplyByPath.param(vote, "userName"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noVoteRunningShowsTheEmptyPageAndASearchNeedsAKeyword() throws Exception {
        // A false flag sends the server's msg to a toast and switches to the empty page.
        replies.put(VOTE_DATA, "{\"flag\":false,\"msg\":\"暂无投票活动\"}");
        View root = show(new TushuTouPiaoFragment());
        TestSupport.waitFor(() -> root.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, root.findViewById(R.id.ll_havedata).getVisibility());
        assertEquals("暂无投票活动", ShadowToast.getTextOfLatestToast());
        // With no keyword the search stops at a toast. The failed vote data also means no book
        // list was ever requested, so the count stays 0.
        root.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(0, replies.count(BOOKS));
    }

    @Test
    public void votingFromTheBookPageShowsTheNewCount() throws Exception {
        replies.put(VOTE, "{\"flag\":true}");
        // The book reaches the detail screen as the serializable "tpbean" extra, with 5 votes.
        BxddTpBean book = new Gson().fromJson("{\"Id\":\"11\",\"VoteId\":\"3\",\"Name\":\"水稻栽培\",\"VoteNum\":\"5\"}", BxddTpBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Bxdd_tpBookDetailActivity.class);
        intent.putExtra("tpbean", book);
        Bxdd_tpBookDetailActivity activity = Robolectric.buildActivity(Bxdd_tpBookDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        activity.findViewById(R.id.btn_tp).performClick();
        // After the vote the label shows VoteNum plus one, so 5 becomes 6.
        TestSupport.waitFor(() -> text(root, R.id.tv_tpnum).contains("6"));
        assertEquals("当前投票数量：6票", text(root, R.id.tv_tpnum));
        // A successful vote sets "tp_click" in the library's SharedPreferences.
        assertTrue(SharedPreferences.getInstance().getBoolean("tp_click", false));
    }

    @Test
    public void recommendingABookSendsItAndClearsTheForm() throws Exception {
        replies.put(ADD, "{\"flag\":true}");
        View root = show(new TushuZiJianFragment());
        // An empty form only toasts please_input_content, and no request reaches ADD.
        root.findViewById(R.id.tv_bxdd_zj_sure).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        assertNull(replies.last(ADD));

        ((EditText) root.findViewById(R.id.et_bname)).setText("果树修剪");
        ((EditText) root.findViewById(R.id.et_bauthor)).setText("王五");
        root.findViewById(R.id.tv_bxdd_zj_sure).performClick();
        TestSupport.waitFor(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));

        // The recommendation goes as one JSON string in the "body" parameter, carrying the book
        // fields and the UserName.
        JSONObject body = new JSONObject(ReplyByPath.param(replies.last(ADD), "body"));
        assertEquals("果树修剪", body.getString("Name"));
        assertEquals("wang", body.getString("UserName"));
        // A successful send clears the form.
        assertEquals("", text(root, R.id.et_bname));
    }

    @Test
    public void editingARecommendationSendsTheChangedBook() throws Exception {
        replies.put(EDIT, "{\"flag\":true}");
        // The edit screen is filled from the "bxdd_zjlogbean" extra; its Id "21" must come back
        // unchanged in the edit request.
        Bxdd_zjlogbean record = new Gson().fromJson("{\"Id\":\"21\",\"Name\":\"果树修剪\",\"Author\":\"王五\"}", Bxdd_zjlogbean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Bxdd_editBookActivity.class);
        intent.putExtra("bxdd_zjlogbean", record);
        Bxdd_editBookActivity activity = Robolectric.buildActivity(Bxdd_editBookActivity.class, intent).setup().get();

        assertEquals("果树修剪", ((EditText) activity.findViewById(R.id.et_bname)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_bauthor)).setText("赵六");
        activity.findViewById(R.id.tv_bxdd_zj_sure).performClick();
        // The activity finishes after a successful edit, so waiting for isFinishing waits for the
        // reply.
        TestSupport.waitFor(activity::isFinishing);

        RecordedRequest edit = replies.last(EDIT);
        assertEquals("21", ReplyByPath.param(edit, "Id"));
        assertEquals("赵六", ReplyByPath.param(edit, "Author"));
    }

    @Test
    public void voteRecordsOpenOneVoteAtATime() throws Exception {
        // The second vote has an empty VoteDetail, which lets the test check the no-records toast.
        replies.put(VOTE_LOG, "{\"flag\":true,\"data\":[{\"VoteName\":\"春季书目投票\",\"Status\":\"进行中\","
                + "\"VoteDetail\":[{\"BookName\":\"水稻栽培\",\"VoteTime\":\"2020-03-01\"}]},{\"VoteName\":\"秋季书目投票\",\"VoteDetail\":[]}]}");
        Bxdd_tplogActivity activity = Robolectric.buildActivity(Bxdd_tplogActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lv_expandabellistview);
        // The adapter is set only after the log reply is parsed.
        TestSupport.waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals("wang", replies.last(VOTE_LOG).getRequestUrl().queryParameter("UserName"));

        // With both groups collapsed, flat position 1 is the second group. Its empty VoteDetail
        // gives a toast instead of expanding.
        list.performItemClick(null, 1, 1);
        assertEquals("没有相关投票", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        TextView child = (TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // A child row shows the book name in 《》, two spaces, then the VoteTime.
        assertEquals("《水稻栽培》  2020-03-01", child.getText().toString());
    }

    @Test
    public void theRecordsLabelFollowsTheTabAndOpensItsRecords() {
        BaiXingDianDanActivity activity = Robolectric.buildActivity(BaiXingDianDanActivity.class).setup().get();
        TextView records = (TextView) activity.findViewById(R.id.tv_tulog);
        // On the first tab the label opens the vote records.
        records.performClick();
        assertEquals(Bxdd_tplogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Runs the page-change work queued on the main looper before the label is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("自荐记录", records.getText().toString());
        records.performClick();
        // On the second tab the same label opens the recommendation records.
        assertEquals(BxddZijianlogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendationRecordsFilterByStatusAndOpenAPendingOneForEditing() throws Exception {
        replies.put(STATUSES, "{\"flag\":true,\"data\":[{\"Status\":\"0\",\"StatusName\":\"待查看\"},{\"Status\":\"1\",\"StatusName\":\"已采纳\"}]}");
        replies.put(RECOMMENDS, "{\"flag\":true,\"data\":[{\"Id\":\"21\",\"Name\":\"果树修剪\",\"Author\":\"王五\",\"StatusName\":\"待查看\"}]}");
        BxddZijianlogActivity activity = Robolectric.buildActivity(BxddZijianlogActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // More than one adapter row means the pull header plus at least one record. The status
        // check waits for the filter options as well.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1 && replies.last(STATUSES) != null);
        assertEquals("wang", replies.last(RECOMMENDS).getRequestUrl().queryParameter("UserName"));

        // Position 1 is the first record, past the pull header. The record is pending (待查看), and
        // its content area is shown.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_zjcontent).getVisibility());
        row.findViewById(R.id.tv_d_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The edit button starts the edit screen with the record as the "bxdd_zjlogbean" extra.
        assertEquals("21", ((Bxdd_zjlogbean) edit.getSerializableExtra("bxdd_zjlogbean")).getId());

        activity.findViewById(R.id.tv_sel_bookstatus).performClick();
        // The status choices show in a popup window; its list is found through the latest popup's
        // content view.
        ListView statuses = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_qishu);
        // Position 2 is the row that the label check below shows as 已采纳.
        statuses.getAdapter().getView(2, null, statuses).findViewById(R.id.tv_province).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("已采纳", text(activity.getWindow().getDecorView(), R.id.tv_sel_bookstatus));
        activity.findViewById(R.id.tv_searchbtn).performClick();
        // Searching with a chosen status sends a second record request. Its Status is "1", the
        // code of 已采纳.
        TestSupport.waitFor(() -> replies.count(RECOMMENDS) == 2);
        assertEquals("1", replies.last(RECOMMENDS).getRequestUrl().queryParameter("Status"));
    }
}
