/*
 * Exercises the MOOC screens under Robolectric against API paths stubbed through the
 * ClassesBackend rule: the class-detail tabs, the homework and test answer screens, the answer
 * logs, evaluations and the video player. Each test stubs its replies with reply and starts a
 * fragment through show or an activity through its static startActivity. It waits with
 * TestSupport.waitFor for the asynchronous load, then checks views, toasts, broadcasts and the
 * parameters last recorded for a path. Tabs report taps to their host through the Handler given to
 * setmHandler; host copies each message into messages so tests can read what and obj. setUp saves
 * the user zhang before each test, and that is the userName the requests carry.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.param;
import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.rows;
import static net.drarorel.digitalroom_jiangsu.activity.ClassesBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_TestListFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_detail_catalogFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_detail_relatedataFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_detail_tasksFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_xuefenFragment;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.MuClassSectionTaskBeanRoot;
import net.drarorel.digitalroom_jiangsu.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiangsu.model.Sections;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** MOOC: a class's catalog, homework, tests and credits tabs; doing homework and a test; answer logs; evaluations; the player's progress. */
@RunWith(RobolectricTestRunner.class)
public class MukeClassTest {
    /**
     * Three questions of types 1, 2 and 3, shared by the homework, test and log screens. Options
     * are one string split on <br />. taskId is the id sent with homework answers and taskQuestId
     * the id sent with test answers.
     */
    private static final String QUESTIONS = "{\"R\":\"1\",\"Data\":["
            + "{\"taskId\":\"q1\",\"taskQuestId\":\"k1\",\"taskType\":\"1\",\"taskTitle\":\"小麦是粮食\",\"taskCorrectOption\":\"正确\",\"taskYourAnswer\":\"正确\"},"
            + "{\"taskId\":\"q2\",\"taskQuestId\":\"k2\",\"taskType\":\"2\",\"taskTitle\":\"哪个是果树\",\"taskOption\":\"A. 稻<br />B. 桃<br />C. 麦<br />D. 豆\"},"
            + "{\"taskId\":\"q3\",\"taskQuestId\":\"k3\",\"taskType\":\"3\",\"taskTitle\":\"哪些是蔬菜\",\"taskOption\":\"A. 菜<br />B. 桃<br />C. 葱<br />D. 梨\"}]}";
    private static final String EVALUATES = "/classroom.example/api/getEvaluates";

    @Rule
    public final ClassesBackend backend = new ClassesBackend();
    /**
     * Filled on the main looper by host; tests wait on its size.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler host = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the original Message once handleMessage
            // returns, which would clear what and obj.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test starts with this user saved; tests that need a guest or another user replace
        // or delete it.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"zhang\",\"RealName\":\"张三\"}", User.class));
    }

    private static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist when the caller
        // looks them up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static CustomViewPager pager() {
        // Each tab gets its own unattached pager built on the application context.
        return new CustomViewPager(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void catalogShowsProgressAndHandsOnTheSectionTapped() throws Exception {
        // The catalog reply has 15 of 60 minutes learnt and one chapter of two sections; the
        // section reply names s2, the section tapped below.
        backend.reply("/course.example/api/getCatalog", "{\"R\":\"1\",\"classTotalTime\":\"01:00:00\",\"classCurTime\":\"00:15:00\",\"Data\":["
                + "{\"catalogName\":\"第一章 \",\"count\":2,\"sections\":[{\"sectionId\":\"s1\",\"sectionName\":\"概述\",\"sectionTime\":\"10:00\"},{\"sectionId\":\"s2\",\"sectionName\":\"方法\",\"sectionTime\":\"12:00\"}]}]}")
                .reply("/mooc.example/api/getClassSection", "{\"R\":\"1\",\"Data\":{\"sectionId\":\"s2\",\"sectionName\":\"方法\"}}");
        MuClass_detail_catalogFragment fragment = MuClass_detail_catalogFragment.newInstance(pager(), "7");
        // Set before show, so the tab already has the handler when it starts posting.
        fragment.setmHandler(host);
        // getRootView lets text() search the whole window, since the progress labels sit outside
        // the list.
        final View view = show(fragment).findViewById(R.id.elv_muclasscatalog).getRootView();
        final ExpandableListView catalog = (ExpandableListView) view.findViewById(R.id.elv_muclasscatalog);
        TestSupport.waitFor(() -> catalog.getExpandableListAdapter().getGroupCount() == 1);

        assertEquals("7", param(backend.last("/course.example/api/getCatalog"), "classId"));
        assertEquals("zhang", param(backend.last("/course.example/api/getCatalog"), "userName"));
        // Progress is learnt time over total time: 00:15:00 of 01:00:00 is 15/60, shown as 25%.
        assertEquals("25%", text(view, R.id.tv_learnprogress));
        assertEquals("01:00:00", text(view, R.id.tv_time_total));
        // The group title drops the trailing space of catalogName and appends the section count,
        // giving 第一章(2节).
        assertEquals("第一章(2节)", text(catalog.getExpandableListAdapter().getGroupView(0, false, null, catalog), R.id.tv_name));

        catalog.expandGroup(0);
        // After expanding, flat position 0 is the chapter and positions 1 and 2 are its sections,
        // so this taps s2.
        catalog.performItemClick(null, 2, 0);
        view.findViewById(R.id.tv_continue).performClick();
        // Exactly two messages are expected: what 0 carrying the Sections for s2, then what 4.
        TestSupport.waitFor(() -> messages.size() == 2);
        assertEquals(0, messages.get(0).what);
        assertEquals("s2", ((Sections) messages.get(0).obj).getSectionId());
        assertEquals(4, messages.get(1).what);
    }

    @Test
    public void aMaterialDownloadedBeforeOpensFromItsLocalCopy() throws Exception {
        // The material URL ends in manual.pdf, the same name as the file created below in the
        // download folder.
        backend.reply("/course.example/api/getRelateData", "{\"R\":\"1\",\"Data\":[{\"rDataName\":\"栽培手册\",\"rDataUrl\":\"http://files.example/docs/manual.pdf\"}]}");
        File local = new File(Environment.getExternalStorageDirectory(), "zhinong/download/manual.pdf");
        local.getParentFile().mkdirs();
        // The file exists before the tab loads, so the tab offers to open it rather than download
        // it.
        local.createNewFile();
        FragmentActivity activity = show(MuClass_detail_relatedataFragment.newInstance(pager(), "7"));
        final ListView list = activity.findViewById(R.id.lv_relatedata);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("打开文件提示", text(dialog.getWindow().getDecorView(), R.id.tv_update_reminder));
        // Confirming starts a viewer whose data path is the local copy.
        dialog.findViewById(R.id.tv_update_immediately).performClick();
        assertEquals(local.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void materialsOutliveARotationAndADownloadEndingAfterTheScreenIsLeftOpensNoDialog() throws Exception {
        // The URL points at the stub server named by the OkHttpUtils.SERVER_PROPERTY system
        // property, so the download is answered by the reply below with the bytes %PDF.
        String url = System.getProperty(OkHttpUtils.SERVER_PROPERTY) + "files.example/docs/guide.pdf";
        backend.reply("/course.example/api/getRelateData", "{\"R\":\"1\",\"Data\":[{\"rDataName\":\"栽培手册\",\"rDataUrl\":\"" + url + "\"}]}")
                .reply("/files.example/docs/guide.pdf", "%PDF");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MuClass_detail_relatedataFragment.newInstance(pager(), "7")).commitNow();
        // a rotation rebuilds the tab from its saved state
        controller.recreate();
        // The list is read from the recreated activity, since the first one's views are gone.
        final ListView list = controller.get().findViewById(R.id.lv_relatedata);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no local copy, the dialog offers a download instead.
        assertEquals("下载文件提示", text(dialog.getWindow().getDecorView(), R.id.tv_update_reminder));
        dialog.findViewById(R.id.tv_update_immediately).performClick();
        // The screen is finished and destroyed while the download is still running.
        controller.get().finish();
        controller.pause().stop().destroy();
        // The download-complete toast still appears after the destroy.
        TestSupport.waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The confirmation dialog is still the latest one, so the finished download opened no
        // further dialog on the destroyed screen.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeworkTabSendsUndoneSectionsToTheClassAndOpensTheLogOfDoneOnes() throws Exception {
        // One chapter with an undone section h1 and a done section h2 scored 90; the total score
        // is 80.
        backend.reply("/course.example/api/getTaskes", "{\"R\":\"1\",\"taskTotal\":10,\"taskCur\":5,\"taskScoreTotal\":80,\"Data\":[{\"catalogName\":\"第一章\",\"count\":2,\"sections\":["
                + "{\"sectionName\":\"作业一\",\"sectionId\":\"h1\",\"sectionScore\":\"0\",\"sectionHasDone\":\"0\"},"
                + "{\"sectionName\":\"作业二\",\"sectionId\":\"h2\",\"sectionScore\":\"90\",\"sectionHasDone\":\"1\"}]}]}");
        MuClass_detail_tasksFragment fragment = MuClass_detail_tasksFragment.newInstance(pager(), "7");
        fragment.setmHandler(host);
        FragmentActivity activity = show(fragment);
        final ExpandableListView tasks = (ExpandableListView) activity.findViewById(R.id.elv_muclasscatalog);
        TestSupport.waitFor(() -> tasks.getExpandableListAdapter().getGroupCount() == 1);

        assertEquals("80分", text(activity.getWindow().getDecorView(), R.id.tv_taskScore));
        // The expected 1节/2 matches one of the two sections having sectionHasDone 1, not taskCur
        // and taskTotal.
        assertEquals("1节/2", text(activity.getWindow().getDecorView(), R.id.tv_learnprogress));
        // Child 1 is h2; its score of 90 is shown with the 成绩: prefix and the 分 suffix.
        assertEquals("成绩:90分", text(tasks.getExpandableListAdapter().getChildView(0, 1, true, null, tasks), R.id.tv_number));
        tasks.expandGroup(0);
        // After expanding, flat positions 1 and 2 are h1 and h2: the undone one is handed to the
        // host and the done one opens its log.
        tasks.performItemClick(null, 1, 0);
        tasks.performItemClick(null, 2, 0);
        TestSupport.waitFor(() -> messages.size() == 1);
        // what 1 with obj h1 hands the undone homework back to the class screen.
        assertEquals(1, messages.get(0).what);
        assertEquals("h1", messages.get(0).obj);
        Intent log = shadowOf(activity).getNextStartedActivity();
        assertEquals(MukeHomeWorkLogActivity.class.getName(), log.getComponent().getClassName());
        // The log is keyed by the sectionId extra h2.
        assertEquals("h2", log.getStringExtra("sectionId"));
    }

    @Test
    public void testsTabListsTestsOrWarnsWhenRefused() throws Exception {
        // t1 is undone; t2 is done with score 95.
        backend.reply("/course.example/api/getTestes", "{\"R\":\"1\",\"Data\":[{\"testId\":\"t1\",\"testName\":\"期中\",\"testhasDone\":\"0\"},{\"testId\":\"t2\",\"testName\":\"期末\",\"testScore\":\"95\",\"testhasDone\":\"1\"}]}");
        MuClass_TestListFragment fragment = MuClass_TestListFragment.newInstance(pager(), "7");
        fragment.setmHandler(host);
        FragmentActivity activity = show(fragment);
        final ListView tests = (ListView) activity.findViewById(R.id.lv_testes);
        TestSupport.waitFor(() -> tests.getCount() == 2);

        assertEquals("考试成绩:95分", text(tests.getAdapter().getView(1, null, tests), R.id.tv_testresult));
        // t1, undone, is posted to the host as what 2. t2, done, starts a log screen whose extra
        // is named sectionId but holds the test id.
        tests.performItemClick(null, 0, 0);
        tests.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> messages.size() == 1);
        assertEquals(2, messages.get(0).what);
        assertEquals("t1", messages.get(0).obj);
        assertEquals("t2", shadowOf(activity).getNextStartedActivity().getStringExtra("sectionId"));

        // R 0 with a message refuses the list.
        backend.reply("/course.example/api/getTestes", "{\"R\":\"0\",\"M\":\"未报名\"}");
        // A second fragment for class 8, shown with no handler set.
        final FragmentActivity refused = show(MuClass_TestListFragment.newInstance(pager(), "8"));
        TestSupport.waitFor(() -> refused.findViewById(R.id.tv_warn).getVisibility() == View.VISIBLE);
        // The refusal swaps the list for the warning.
        assertEquals(View.GONE, refused.findViewById(R.id.lv_testes).getVisibility());
    }

    @Test
    public void creditsTabShowsTheCreditsAndARetakeOpensTheTest() throws Exception {
        // Credits are 0.5 for time and 1.5 for the class, with status 0 and no post time. The
        // retake reply carries the test id t9 in Data although R is 0.
        backend.reply("/mooc.example/api/getPersonalCredit", "{\"R\":\"1\",\"Data\":{\"classStandard\":\"<p>学满60分钟</p>\",\"myclassCredit\":\"1.5\",\"myTimeCredit\":\"0.5\",\"classDuration\":\"60\",\"learnDuration\":\"30\",\"learnStatus\":\"0\"}}")
                .reply("/mooc.example/api/reGetCredit", "{\"R\":\"0\",\"Data\":\"t9\"}")
                .reply("/course.example/api/getTestById", QUESTIONS);
        final FragmentActivity activity = show(MuClass_xuefenFragment.newInstance(pager(), "7"));
        // tv_credit shows -- until the reply arrives.
        TestSupport.waitFor(() -> !text(activity.getWindow().getDecorView(), R.id.tv_credit).equals("--"));

        View view = activity.getWindow().getDecorView();
        // The total is the sum 0.5 + 1.5 = 2.0, followed by its two parts.
        assertEquals("2.0分(学时学分0.5分+课程学分1.5分)", text(view, R.id.tv_credit));
        // classStandard arrives as HTML and is shown as its text; trim() ignores the whitespace
        // around it.
        assertEquals("学满60分钟", text(view, R.id.tv_warn1).trim());
        // learnStatus 0 is shown as 未通过, and the missing postTime as --.
        assertEquals("未通过", text(view, R.id.tv_learnStatus));
        assertEquals("否", text(view, R.id.tv_relearn));
        assertEquals("--", text(view, R.id.tv_postTime));

        view.findViewById(R.id.tv_relearnBtn).performClick();
        // The retake fetches the test before opening it, so the start has to be waited for.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(MukeTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("t9", test.getStringExtra("testId"));
        // The questions were fetched by the same id t9 that the test screen receives.
        assertEquals("t9", param(backend.last("/course.example/api/getTestById"), "testId"));
    }

    private MuClassSectionTaskBeanRoot questions() {
        // Homework bean parsed from QUESTIONS; the test screen parses the same JSON into
        // MuClassTestBeanRoot.
        return new Gson().fromJson(QUESTIONS, MuClassSectionTaskBeanRoot.class);
    }

    /** Answers: 正确, B, A and C; then presses next until the last question is sent. */
    private static void answerAll(Activity activity) {
        ((CompoundButton) activity.findViewById(R.id.jrbtn_answer1)).setChecked(true);
        activity.findViewById(R.id.btn_next).performClick();
        ((CompoundButton) activity.findViewById(R.id.srbtn_answer2)).setChecked(true);
        activity.findViewById(R.id.btn_next).performClick();
        // On the third and last question, the next button turns into the submit button.
        assertEquals("提交作业", ((TextView) activity.findViewById(R.id.btn_next)).getText().toString());
        ((CompoundButton) activity.findViewById(R.id.cb_sel1)).setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.cb_sel3)).setChecked(true);
        activity.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void homeworkIsSentOnlyWhenEveryQuestionIsAnswered() throws Exception {
        // Success reply for the answers post.
        backend.reply("/smart-class.example/api/postTaskAnswer", "{\"R\":1}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HomeWorkActivity.startActivity(caller, "h1", questions());
        Activity activity = Robolectric.buildActivity(HomeWorkActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Each question is shown with its number from 1 before the title.
        assertEquals("1.小麦是粮食", text(activity.getWindow().getDecorView(), R.id.tv_question));

        // the last question left blank: nothing is sent
        activity.findViewById(R.id.btn_next).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        // This third press, on the last question, tries to send, but the unanswered questions stop
        // it with a toast.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("有未完成的作业", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/smart-class.example/api/postTaskAnswer"));

        // Two presses back return to the first question before everything is answered.
        activity.findViewById(R.id.btn_pro).performClick();
        activity.findViewById(R.id.btn_pro).performClick();
        answerAll(activity);
        // A successful send closes the screen.
        TestSupport.waitFor(() -> activity.isFinishing());
        // The homework id goes out as lid.
        assertEquals("h1", param(backend.last("/smart-class.example/api/postTaskAnswer"), "lid"));
        assertEquals("zhang", param(backend.last("/smart-class.example/api/postTaskAnswer"), "userName"));
        // Answers are sent as a JSON array keyed by taskId; the multiple-choice answer joins the
        // ticked letters, so A and C give AC.
        assertEquals(new JSONArray("[{\"HWQID\":\"q1\",\"UserAnswer\":\"正确\"},{\"HWQID\":\"q2\",\"UserAnswer\":\"B\"},{\"HWQID\":\"q3\",\"UserAnswer\":\"AC\"}]").toString(),
                param(backend.last("/smart-class.example/api/postTaskAnswer"), "userAnswer"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A broadcast tells the homework list to reload.
        assertEquals("update_taskslist", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void testAnswersAreSentAndARefusalKeepsTheScreen() throws Exception {
        // A refusal reply: R 0 with the reason 已交卷.
        backend.reply("/smart-class.example/api/postTestAnswer", "{\"R\":0,\"M\":\"已交卷\"}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MukeTestActivity.startActivity(caller, "t1", new Gson().fromJson(QUESTIONS, MuClassTestBeanRoot.class));
        Activity activity = Robolectric.buildActivity(MukeTestActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        answerAll(activity);
        // The toast joins a fixed failure text with the server's reason M.
        TestSupport.waitFor(() -> "提交失败,已交卷".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("t1", param(backend.last("/smart-class.example/api/postTestAnswer"), "testId"));
        // Test answers are keyed by taskQuestId as qid, not by taskId.
        assertEquals(new JSONArray("[{\"qid\":\"k1\",\"answer\":\"正确\"},{\"qid\":\"k2\",\"answer\":\"B\"},{\"qid\":\"k3\",\"answer\":\"AC\"}]").toString(),
                param(backend.last("/smart-class.example/api/postTestAnswer"), "userAnswer"));
        // A refused send leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void answerLogsShowTheAnswersOfTheUserLoggedIn() throws Exception {
        // Both log screens read the same three questions.
        backend.reply("/course.example/api/getTaskBySection", QUESTIONS).reply("/course.example/api/getTestById", QUESTIONS);
        Intent homework = new Intent(RuntimeEnvironment.getApplication(), MukeHomeWorkLogActivity.class).putExtra("sectionId", "h2");
        final Activity activity = Robolectric.buildActivity(MukeHomeWorkLogActivity.class, homework).setup().get();
        final ListView answers = (ListView) activity.findViewById(R.id.lv_answers);
        TestSupport.waitFor(() -> answers.getCount() == 3);
        // The sectionId extra h2 is sent unchanged to fetch the homework log.
        assertEquals("h2", param(backend.last("/course.example/api/getTaskBySection"), "sectionId"));
        View first = answers.getAdapter().getView(0, null, answers);
        assertEquals("1.小麦是粮食", text(first, R.id.tv_quetitle));
        // The correct answer comes from taskCorrectOption, shown with a label.
        assertEquals("正确答案：正确", text(first, R.id.tv_collectans));
        // Each <br /> in taskOption becomes a newline, and a newline also ends the last option.
        assertEquals("A. 稻\nB. 桃\nC. 麦\nD. 豆\n", text(answers.getAdapter().getView(1, null, answers), R.id.tv_options));

        Intent test = new Intent(RuntimeEnvironment.getApplication(), MukeTestLogActivity.class).putExtra("sectionId", "t2");
        final ListView testAnswers = (ListView) Robolectric.buildActivity(MukeTestLogActivity.class, test).setup().get().findViewById(R.id.lv_answers);
        TestSupport.waitFor(() -> testAnswers.getCount() == 3);
        // The test log sends its sectionId extra as testId.
        assertEquals("t2", param(backend.last("/course.example/api/getTestById"), "testId"));

        // a guest asks nothing
        UserDao.getInstance().delete();
        // The UserDao instance is reset after the delete, so the next screen works with a fresh
        // one.
        TestSupport.resetSingleton(UserDao.class);
        int sent = backend.sent("/course.example/api/getTaskBySection").size();
        Robolectric.buildActivity(MukeHomeWorkLogActivity.class, homework).setup();
        // No request is expected, so nothing can be waited for; a fixed pause gives any stray
        // request time to arrive before recounting.
        Thread.sleep(200);
        assertEquals(sent, backend.sent("/course.example/api/getTaskBySection").size());
    }

    @Test
    public void evaluationsShowTheirTextAndTags() throws Exception {
        // The reply's tags are split on ';', and an entry's content on '•'.
        backend.reply(EVALUATES, "{\"R\":\"1\",\"Total\":1,\"Tags\":\"实用;清楚\",\"Data\":[{\"evaluatorName\":\"李四\",\"evaluateTime\":\"2020-01-01T08:00:00\",\"evaluateContent\":\"好课•实用•清楚\"}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MukeEvaluateActivity.startActivity(caller, "7");
        Activity activity = Robolectric.buildActivity(MukeEvaluateActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_dailyaword)).getRefreshableView();
        final ListAdapter rows = rows(activity.findViewById(R.id.lv_dailyaword));
        TestSupport.waitFor(() -> rows.getCount() == 1);

        assertEquals("7", param(backend.last(EVALUATES), "classId"));
        // Pages are requested 15 at a time.
        assertEquals("15", param(backend.last(EVALUATES), "pageSize"));
        View row = rows.getView(0, null, list);
        assertEquals("李四", text(row, R.id.tv_evauser));
        // The T between date and time becomes a space.
        assertEquals("2020-01-01 08:00:00", text(row, R.id.tv_evatime));
        // Only the part before the first • is shown as the content.
        assertEquals("好课", text(row, R.id.tv_content));
        assertEquals("清楚", text(row, R.id.tv_tag2));
        // The content carries two tags after its text, so the third tag slot stays empty.
        assertEquals("", text(row, R.id.tv_tag3));
    }

    @Test
    public void evaluationIsSentWithAtMostThreeTagsAndTellsTheListToReload() throws Exception {
        // Replaces zhang with a user of the other user type; its UserName is the one sent.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"hn_zhang\"}", HeNanUser.class));
        // Four tags are offered, one more than may be picked.
        backend.reply(EVALUATES, "{\"R\":\"1\",\"Total\":0,\"Tags\":\"实用;清楚;易懂;有趣\",\"Data\":[]}")
                .reply("/classroom.service.example/api/addEvaluates", "{\"R\":1}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AddEvaluateActivity.startActivity(caller, "7", "http://course.example/img/7.png");
        final Activity activity = Robolectric.buildActivity(AddEvaluateActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final AdapterView<?> tags = (AdapterView<?>) activity.findViewById(R.id.gv_tags);
        TestSupport.waitFor(() -> tags.getCount() == 4);

        // A send with no text is refused before any request.
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            // Each of the four tags is tapped; the fourth is refused with the toast below.
            tags.performItemClick(null, i, i);
        }
        assertEquals("标签最多选3个哦", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_content)).setText("讲得好");
        activity.findViewById(R.id.btn_commit).performClick();
        TestSupport.waitFor(() -> activity.isFinishing());

        String add = "/classroom.service.example/api/addEvaluates";
        assertEquals("hn_zhang", param(backend.last(add), "userName"));
        assertEquals("7", param(backend.last(add), "classId"));
        // No rating was touched, and score1 goes out as 5.
        assertEquals("5", param(backend.last(add), "score1"));
        // Each chosen tag is prefixed with a comma, so the list starts with one: ,实用,清楚,易懂.
        assertEquals(",实用,清楚,易懂", param(backend.last(add), "tags"));
        assertEquals("讲得好", param(backend.last(add), "evaContent"));
        // A broadcast tells the evaluation list to reload.
        assertEquals("update_muclass_evadata", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void playerReportsTheSectionWhenPlaybackEnds() throws Exception {
        backend.reply("/course.portal.example/api/updateClassProgress", "{\"R\":1}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MuClassVideoPlayActivity.startActivity(caller, "http://course.example/v/1.mp4", 0, "s2", 0, 1);
        // The player is started for a result, and the test builds it from that recorded intent.
        Activity player = Robolectric.buildActivity(MuClassVideoPlayActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        assertEquals("http://course.example/v/1.mp4", shadowOf(video).getVideoPath());

        android.media.MediaPlayer ended = new android.media.MediaPlayer();
        // Registers a 125500 ms duration for the data source clip, so the prepared player below
        // reports it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), new ShadowMediaPlayer.MediaInfo(125500, 0));
        ended.setDataSource("clip");
        ended.prepare();
        // Invoking the completion listener with that player simulates playback reaching its end.
        shadowOf(video).getOnCompletionListener().onCompletion(ended);
        TestSupport.waitFor(() -> backend.last("/course.portal.example/api/updateClassProgress") != null);
        // li carries the section id s2 passed to startActivity.
        assertEquals("s2", param(backend.last("/course.portal.example/api/updateClassProgress"), "li"));
        // lt is the duration in seconds: 125500 ms gives 125.5.
        assertEquals("125.5", param(backend.last("/course.portal.example/api/updateClassProgress"), "lt"));
        assertEquals("1", param(backend.last("/course.portal.example/api/updateClassProgress"), "ov"));
        assertEquals("zhang", param(backend.last("/course.portal.example/api/updateClassProgress"), "userName"));
    }
}
