/*
 * Runs the exercise flow against a mock server whose dispatcher looks replies up in a plain map.
 * The filter screen loads regions and three subject levels and starts the exam with the chosen
 * ids. The exam screen loads 30 questions, takes answers and posts them, and the result and
 * analysis screens show the graded paper. setUp resets UserDao and saves the user "wang", whose
 * name the hand-in form must carry. Each case fills the map before building its activity, because
 * the screens request data as they open.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Exercise_XueKe;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.widget.ExerciseStartDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taking an exercise: pick the bank, answer 30 questions, hand in, see the result and its analysis. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    private MockWebServer server;
    /**
     * Keys are the request path, plus "?" and the level parameter when the request has one, so
     * each of the three subject levels can get its own reply from the same path.
     */
    private final java.util.Map<String, String> replies = new java.util.HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The encoded path is used, so keys must match the path exactly as sent.
                String path = request.getRequestUrl().encodedPath();
                String level = request.getRequestUrl().queryParameter("level");
                // For example, a request to /exam.example/SetQuestion/GetXueKeType with level=2
                // looks up "/exam.example/SetQuestion/GetXueKeType?2", while LoadJudge, which has
                // no level, is looked up by its path alone.
                String body = replies.get(level == null ? path : path + "?" + level);
                // Any key not in the map is answered with a 404 rather than an empty body.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", User.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /** 10 judge questions (type 0) then 20 single choice ones (type 1), as the bank sends them. */
    private static String questions() {
        // Every question gets ID q<i>, text 题<i> and options 甲 to 丁. Question 11, the first single
        // choice, has an empty fourth option, and correct answers are "T" for judges and "2" for
        // single choices.
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 30; i++) {
            // The comma is written before every item after the first, so the array has no trailing
            // comma.
            json.append(i > 1 ? "," : "").append("{\"ID\":\"q").append(i).append("\",\"Type\":\"")
                    .append(i <= 10 ? "0" : "1").append("\",\"Question\":\"题").append(i)
                    .append("\",\"Answer1\":\"甲\",\"Answer2\":\"乙\",\"Answer3\":\"丙\",\"Answer4\":\"")
                    .append(i == 11 ? "" : "丁").append("\",\"CorrectAnswer\":\"").append(i <= 10 ? "T" : "2").append("\"}");
        }
        return json.append("]").toString();
    }

    /**
     * These extras equal what the filter case asserts the filter screen sends, so the exam opens
     * as if started from it.
     */
    private static Intent examIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseInActivity.class);
        intent.putExtra("region", "32");
        intent.putExtra("kindId", "51");
        intent.putExtra("kind", "5");
        intent.putExtra("category", "种植/蔬菜/");
        return intent;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as a page change or a dialog,
        // before the next assertion reads the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for the condition and for every reply to be in. */
    private static void settle(Callable<Boolean> condition) throws Exception {
        // Zero running calls on OkHttpUtils' shared client means no request is still in flight, so
        // a spinner is not selected while a reply started by an earlier selection is pending.
        TestSupport.waitFor(() -> condition.call() && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void theFilterStartsTheExamWithTheChosenRegionAndSubjects() throws Exception {
        // One region is returned but the count awaited is 2, because each spinner keeps a prompt
        // row at position 0 ("请选择地域" for regions); position 1 is therefore the first real item.
        replies.put("/exam.example/SetQuestion/GetAreaType", "[{\"ProvinceID\":\"32\",\"ProvinceName\":\"南京\"}]");
        replies.put("/exam.example/SetQuestion/GetXueKeType?1", "[{\"ID\":\"5\",\"Name\":\"种植\"}]");
        replies.put("/exam.example/SetQuestion/GetXueKeType?2", "[{\"ID\":\"51\",\"Name\":\"蔬菜\"}]");
        // An empty level 3 leaves the third spinner holding only its prompt, "选择三学科", giving the
        // count of 1 checked below.
        replies.put("/exam.example/SetQuestion/GetXueKeType?3", "[]");
        ExerciseStartActivity activity = Robolectric.buildActivity(ExerciseStartActivity.class).setup().get();
        Spinner area = activity.findViewById(R.id.sp_area);
        Spinner first = activity.findViewById(R.id.sp_xueke1);
        Spinner second = activity.findViewById(R.id.sp_xueke2);
        settle(() -> area.getCount() == 2 && first.getCount() == 2);
        assertEquals("请选择地域", ((TextView) area.getSelectedView().findViewById(R.id.tv_discipline)).getText().toString());

        area.setSelection(1);
        first.setSelection(1);
        settle(() -> second.getCount() == 2);
        second.setSelection(1);
        Spinner third = activity.findViewById(R.id.sp_xueke3);
        settle(() -> third.getCount() == 1
                && "选择三学科".equals(((Exercise_XueKe) third.getAdapter().getItem(0)).getName()));
        assertEquals("one prompt after an empty level 3", 1, third.getCount());
        // After 南京, 种植 and 蔬菜 are picked, the start button passes the region id, the level 1 id as
        // kind, the deepest chosen id as kindId, and the names joined with trailing slashes as
        // category.
        click(activity, R.id.btn_beginDati);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseInActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("32", started.getStringExtra("region"));
        assertEquals("5", started.getStringExtra("kind"));
        assertEquals("51", started.getStringExtra("kindId"));
        assertEquals("种植/蔬菜/", started.getStringExtra("category"));
    }

    @Test
    public void aSubjectLevelSetBackOrChangedDropsWhatLayBelowIt() throws Exception {
        // Two level 1 subjects give the first spinner a count of 3 with its prompt, so position 2
        // can later switch to 养殖.
        replies.put("/exam.example/SetQuestion/GetXueKeType?1", "[{\"ID\":\"5\",\"Name\":\"种植\"},{\"ID\":\"6\",\"Name\":\"养殖\"}]");
        replies.put("/exam.example/SetQuestion/GetXueKeType?2", "[{\"ID\":\"51\",\"Name\":\"蔬菜\"}]");
        replies.put("/exam.example/SetQuestion/GetXueKeType?3", "[{\"ID\":\"511\",\"Name\":\"叶菜\"}]");
        ExerciseStartActivity activity = Robolectric.buildActivity(ExerciseStartActivity.class).setup().get();
        Spinner first = activity.findViewById(R.id.sp_xueke1);
        Spinner second = activity.findViewById(R.id.sp_xueke2);
        Spinner third = activity.findViewById(R.id.sp_xueke3);
        settle(() -> first.getCount() == 3);
        first.setSelection(1);
        settle(() -> second.getCount() == 2);
        second.setSelection(1);
        settle(() -> third.getCount() == 2);
        third.setSelection(1);
        // A condition of true only waits for in-flight calls to finish.
        settle(() -> true);

        // With level 3 set back to its prompt, the deepest chosen level is level 2, so kindId is
        // "51"; after level 2 is also set back, it falls to level 1's "5".
        third.setSelection(0);
        settle(() -> true);
        click(activity, R.id.btn_beginDati);
        assertEquals("level 2 after level 3 is set back", "51", shadowOf(activity).getNextStartedActivity().getStringExtra("kindId"));
        second.setSelection(0);
        settle(() -> true);
        click(activity, R.id.btn_beginDati);
        assertEquals("level 1 after level 2 is set back", "5", shadowOf(activity).getNextStartedActivity().getStringExtra("kindId"));

        // Picking the other level 1 subject drops the level 3 choice, leaving that spinner with
        // only its prompt until a level 2 is chosen again.
        first.setSelection(2);
        settle(() -> third.getCount() == 1);
        assertEquals("only level 3's prompt stays under a new level 1", 1, third.getCount());
    }

    @Test
    public void answersAreHandedInAndTheResultOpens() throws Exception {
        replies.put("/api.example/AnswerQuestion/LoadJudge", questions());
        replies.put("/quiz.example/AnswerQuestionApi/AddContent", "{\"flag\":1,\"guid\":\"g7\"}");
        ExerciseInActivity activity = Robolectric.buildActivity(ExerciseInActivity.class, examIntent()).setup().get();
        TextView type = activity.findViewById(R.id.tv_Etype);
        TestSupport.waitFor(() -> type.getText().length() > 0);
        assertEquals("判断题 1/10", type.getText().toString());
        assertEquals("1. 题1", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        // The first recorded request is the question load, which must carry region, kind and
        // kindId from the intent.
        RecordedRequest load = server.takeRequest();
        assertEquals("32", load.getRequestUrl().queryParameter("region"));
        assertEquals("5", load.getRequestUrl().queryParameter("kind"));
        assertEquals("51", load.getRequestUrl().queryParameter("kindId"));

        // The answers work out as follows. q1 takes answer1 and q2 takes answer2; the nine taps of
        // the loop then move from q2 to q11, the first single choice, shown as "单选题 1/20". q11
        // takes answer2, and nineteen more taps reach q30, whose button reads "提交试卷".
        click(activity, R.id.jrbtn_answer1);
        click(activity, R.id.btn_next);
        click(activity, R.id.jrbtn_answer2);
        for (int i = 2; i <= 10; i++) {
            click(activity, R.id.btn_next);
        }
        assertEquals("单选题 1/20", type.getText().toString());
        // The empty fourth option of q11 hides its fourth button.
        assertEquals(View.GONE, activity.findViewById(R.id.srbtn_answer4).getVisibility());
        click(activity, R.id.srbtn_answer2);
        for (int i = 11; i < 30; i++) {
            click(activity, R.id.btn_next);
        }
        Button next = activity.findViewById(R.id.btn_next);
        assertEquals("提交试卷", next.getText().toString());
        click(activity, R.id.btn_next);

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The summary dialog counts 2 of 10 judges answered and 19 of 20 single choices
        // unanswered.
        assertEquals("已完成：2", ((TextView) dialog.findViewById(R.id.tv_c_judge)).getText().toString());
        assertEquals("未完成：19", ((TextView) dialog.findViewById(R.id.tv_n_single)).getText().toString());
        dialog.findViewById(R.id.btn_commit).performClick();
        // Confirming posts the answers; the activity finishes only after the flag 1 reply is
        // handled, so the test waits for that before reading the form.
        TestSupport.waitFor(() -> activity.isFinishing());

        // The second request is the form post. Answer1 and answer2 on the judges were sent as T
        // and F, answer2 on q11 as B, and correct answers as answer:ID pairs, with commas and
        // colons URL-encoded as %2C and %3A.
        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.contains("userName=wang"));
        assertTrue(form, form.contains("valueJudge=T%2CF%2C"));
        assertTrue(form, form.contains("valueChoice=B%2C"));
        assertTrue(form, form.contains("correctJudgeAnswer=T%3Aq1%2CT%3Aq2"));
        assertTrue(form, form.contains("correctChoiceAnswer=2%3Aq11%2C2%3Aq12"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseResultActivity.class.getName(), started.getComponent().getClassName());
        // The result extra joins the guid from the reply and the category with a comma; the result
        // case below splits the same shape.
        assertEquals("g7,种植/蔬菜/", started.getStringExtra("result"));
    }

    @Test
    public void anEmptyBankOrARefusedHandInIsSaid() throws Exception {
        // A body that is not a question list makes the exam show ExerciseStartDialog, and
        // confirming that dialog finishes the activity.
        replies.put("/api.example/AnswerQuestion/LoadJudge", "no data");
        ExerciseInActivity empty = Robolectric.buildActivity(ExerciseInActivity.class, examIntent()).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExerciseStartDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertsure).performClick();
        TestSupport.waitFor(() -> empty.isFinishing());
        assertTrue(empty.isFinishing());

        replies.put("/api.example/AnswerQuestion/LoadJudge", questions());
        replies.put("/quiz.example/AnswerQuestionApi/AddContent", "{\"flag\":0,\"reason\":\"busy\"}");
        ExerciseInActivity activity = Robolectric.buildActivity(ExerciseInActivity.class, examIntent()).setup().get();
        TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_Etype)).getText().length() > 0);
        // The recommit view opens the hand-in dialog without any answers. A flag 0 reply brings
        // the toast "提交失败了" and shows the recommit view again, and the activity stays open.
        click(activity, R.id.tv_recommit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        View recommit = activity.findViewById(R.id.tv_recommit);
        TestSupport.waitFor(() -> recommit.getVisibility() == View.VISIBLE);
        assertEquals("提交失败了", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aBankWhoseTextHoldsNoIsStillTaken() throws Exception {
        // Only the text of q30 changes. The wait ends on either a header or a dialog, so the
        // assertion tells whether the bank was still shown.
        replies.put("/api.example/AnswerQuestion/LoadJudge", questions().replace("题30", "题30 nongye"));
        ExerciseInActivity activity = Robolectric.buildActivity(ExerciseInActivity.class, examIntent()).setup().get();
        TextView type = activity.findViewById(R.id.tv_Etype);
        // Waiting on either outcome keeps the case from hanging until a timeout if the bank is
        // refused with a dialog.
        TestSupport.waitFor(() -> type.getText().length() > 0 || ShadowDialog.getLatestDialog() != null);
        assertEquals("判断题 1/10", type.getText().toString());
    }

    @Test
    public void theResultShowsTheScoreAndOpensTheAnalysis() throws Exception {
        // The canned result has a judge answered F against T without AnswerParsing, and a single
        // choice with correct answer "2" and AnswerParsing.
        replies.put("/quiz.example/AnswerQuestion/ShowInfo", "{\"modelInfo\":{\"Score\":\"85\",\"ScorePart1\":\"25\","
                + "\"ScorePart2\":\"60\",\"UseTime\":\"00:12:30\",\"ObtainPoint\":\"8\"},\"listQuestion\":["
                + "{\"Type\":\"0\",\"Question\":\"判断\",\"Answer5\":\"F\",\"CorrectAnswer\":\"T\"},"
                + "{\"Type\":\"1\",\"Question\":\"单选\",\"Answer5\":\"B\",\"CorrectAnswer\":\"2\",\"AnswerParsing\":\"见教材\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseResultActivity.class);
        intent.putExtra("result", "g7,种植/蔬菜/");
        // "g7,种植/蔬菜/" is split at the comma: g7 is sent as the guid parameter and the rest is
        // shown as the category.
        ExerciseResultActivity result = Robolectric.buildActivity(ExerciseResultActivity.class, intent).setup().get();
        TextView score = result.findViewById(R.id.tv_score);
        TestSupport.waitFor(() -> score.getText().length() > 0);
        assertEquals("g7", server.takeRequest().getRequestUrl().queryParameter("guid"));
        assertEquals("85分", score.getText().toString());
        assertEquals("种植/蔬菜/", ((TextView) result.findViewById(R.id.tv_category)).getText().toString());
        assertEquals("获得积分：8", ((TextView) result.findViewById(R.id.tv_obtainpoint)).getText().toString());

        click(result, R.id.btn_analysis);
        // The started analysis intent is only recorded, so the analysis screen is built by hand
        // from it.
        Intent analysis = shadowOf(result).getNextStartedActivity();
        ExerciseAnalysisActivity activity = Robolectric.buildActivity(ExerciseAnalysisActivity.class, analysis).setup().get();
        ListView list = activity.findViewById(R.id.lv_excerciseanalysis);
        assertEquals(2, list.getAdapter().getCount());
        View judge = list.getAdapter().getView(0, null, list);
        // Judge answers display F as × and T as √, and a missing AnswerParsing displays as 无.
        assertEquals("您的答案：×", ((TextView) judge.findViewById(R.id.tv_myanswer)).getText().toString());
        assertEquals("正确答案：√", ((TextView) judge.findViewById(R.id.tv_correctanswer)).getText().toString());
        assertEquals("【答案解析】：无", ((TextView) judge.findViewById(R.id.tv_answeranalysis)).getText().toString());
        View single = list.getAdapter().getView(1, null, list);
        // The single choice's correct answer "2" displays as the letter B.
        assertEquals("正确答案：B", ((TextView) single.findViewById(R.id.tv_correctanswer)).getText().toString());
        assertEquals("【答案解析】：见教材", ((TextView) single.findViewById(R.id.tv_answeranalysis)).getText().toString());
    }
}
