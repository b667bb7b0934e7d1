/*
 * Runs a timed quiz of thirty questions. loadData fetches the questions through
 * GETDaTiBeanProtocol, and its callback posts to mHandler, whose code 1 starts the countdown and
 * shows the first question through initExerciseView. Each move in onClick first saves the current
 * selection with remResult into judgeValues, singleValues and allValues, and only then changes
 * position, so these three lists are the shared state that every later step reads. Submission
 * comes from the last question, from timer expiry or from a retry; each path counts answered
 * items, formats the time and opens ExerciseCommitAlertDialog with mHandler. Handler code 0 joins
 * the answers into comma strings and sends them with DaTiCommitProtocol, whose successful response
 * opens ExerciseResultActivity.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ExcerciseBean;
import net.drarorel.digitalroom_jiangsu.protocol.DaTiCommitProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GETDaTiBeanProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ExerciseAlertDialog;
import net.drarorel.digitalroom_jiangsu.widget.ExerciseCommitAlertDialog;
import net.drarorel.digitalroom_jiangsu.widget.ExerciseStartDialog;
import net.drarorel.digitalroom_jiangsu.widget.MSGCountTimeView;

import okhttp3.Call;

/**
 * Positions 0 to 9 are treated as judgment questions and 10 to 29 as single-choice questions in
 * remResult, onClick and the submit counters, so the fetched list is expected to hold thirty items
 * in that order.
 */
public class ExerciseInActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView view_ge;
    private TextView tv_exercisewarn;
    private TextView tv_recommit;
    private TextView tv_Etype;
    private TextView tv_question;
    private RadioGroup jrg_answer;
    private RadioGroup srg_answer;
    private RadioButton jrbtn_answer1;
    private RadioButton jrbtn_answer2;
    private RadioButton srbtn_answer1;
    private RadioButton srbtn_answer2;
    private RadioButton srbtn_answer3;
    private RadioButton srbtn_answer4;
    private MSGCountTimeView ctv_count;
    private LinearLayout ll_judge;
    private Button btn_pro;
    private Button btn_next;
    /**
     * These defaults are overwritten in initView from the intent extras whenever an intent is
     * present, and getStringExtra returns null for a missing key.
     */
    private String region = "-1";
    private String kindId = "-1";
    private String kind = "-1";
    /**
     * Index into mList and allValues. It stays within 0..29 because the previous button is hidden
     * at 0 and the next button turns into submit at 29.
     */
    private int position = 0; //当前做的题目的位置
    private List<ExcerciseBean> mList; //网络请求回来的数据
    /**
     * Each answer list is pre-filled in initView with the "未选" marker, which the code reads as
     * unanswered. judgeValues is indexed by position, singleValues by position minus 10, and
     * allValues mirrors both at position.
     */
    private List<String> judgeValues = new ArrayList<>(); //记录判断题答案
    private List<String> singleValues = new ArrayList<>(); //记录单选题答案
    private List<String> allValues = new ArrayList<>(); //记录所有答案
    private GETDaTiBeanProtocol getDaTiBeanProtocol; //获取题目的协议
    private DaTiCommitProtocol daTiCommitProtocol;
    private ExerciseAlertDialog exerciseAlertDialog; //点击返回键的对话框
    private ExerciseCommitAlertDialog exerciseCommitAlertDialog; //提交试卷时弹出确认提交的对话框
    private ExerciseStartDialog exerciseStartDialog; //没有取到题目数据时弹出的对话框
    /**
     * Built in handler case 0 as the ten judgment answers joined by commas, for example
     * "T,F,未选,...", always ten fields and nine commas.
     */
    private String valueJudge = ""; //提交的判断题答案
    private String valueChoice = ""; //提交的单选题答案
    /**
     * Filled by getCorrectAnswer as "answer:ID" pairs separated by commas, and sent together with
     * the user's answers on commit.
     */
    private String correctJudgeAnswer = ""; //正确的判断题答案
    private String correctChoiceAnswer = ""; //正确的选择题答案
    /**
     * Set just before each commit dialog opens, as "00:" plus the mm:ss text, so the submitted
     * time always shows zero hours.
     */
    private String useTime; //用时
    private String userName;
    private String category;


    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static void startActivity(Context context, String region, String kindID, String kind, String category) {
        Intent intent = new Intent(context, ExerciseInActivity.class);
        intent.putExtra("region", region);
        intent.putExtra("kindId", kindID);
        intent.putExtra("kind", kind);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exercisein);
        ((TextView)findViewById(R.id.tv_title)).setText("答题中");
        view_ge = findViewById(R.id.view_ge);
        tv_exercisewarn = findViewById(R.id.tv_exercisewarn);
        tv_exercisewarn.setVisibility(View.VISIBLE);
        tv_recommit = findViewById(R.id.tv_recommit);
        tv_Etype = findViewById(R.id.tv_Etype);
        tv_question = findViewById(R.id.tv_question);
        jrg_answer = findViewById(R.id.jrg_answer);
        srg_answer = findViewById(R.id.srg_answer);
        jrbtn_answer1 = findViewById(R.id.jrbtn_answer1);
        jrbtn_answer2 = findViewById(R.id.jrbtn_answer2);
        srbtn_answer1 = findViewById(R.id.srbtn_answer1);
        srbtn_answer2 = findViewById(R.id.srbtn_answer2);
        srbtn_answer3 = findViewById(R.id.srbtn_answer3);
        srbtn_answer4 = findViewById(R.id.srbtn_answer4);
        ctv_count = findViewById(R.id.ctv_count);
        ll_judge = findViewById(R.id.ll_judge);
        ll_judge.setVisibility(View.GONE);
        btn_pro = findViewById(R.id.btn_pro);
        btn_next = findViewById(R.id.btn_next);

        // mList starts empty so that initExerciseView's size check works before the questions
        // arrive.
        if (mList == null){
            mList = new ArrayList<>();
        }
        // Pre-filling makes get and set at any index in 0..29 valid before the user answers
        // anything; the counters later treat every entry still equal to the marker as unanswered.
        for (int i = 0; i < 10; i++) {
            judgeValues.add(String.valueOf("未选"));
        }
        for (int i = 0; i < 20; i++) {
            singleValues.add(String.valueOf("未选"));
        }
        for (int i = 0; i < 30; i++) {
            allValues.add(String.valueOf("未选"));
        }

        Intent intent = getIntent();
        if (intent != null){
            region = intent.getStringExtra("region");
            kindId = intent.getStringExtra("kindId");
            kind = intent.getStringExtra("kind");
            category = intent.getStringExtra("category");
        }

        // Without a login, userName stays null and is still passed to the commit protocol; the
        // quiz itself continues.
        if (UserDao.getInstance().isLogin()){
            userName = UserDao.getInstance().getUser().getUserName();
        }else {
            ToastUtil.showMessage("你没有登录");
        }

        /**
         * 设置倒计时的时间
         */
        ctv_count.setTotaltime(3000000);
        // The countdown only runs once handler case 1 calls isAllowRun(true), that is, after
        // questions arrive.
        ctv_count.onDownTime(new MSGCountTimeView.onDownTime() {
            @Override
            public void onDown() {

            }

            // On expiry the same counting and timing as the submit button runs, but the dialog
            // gets false and is made non-cancelable, and both navigation buttons are disabled, so
            // the user can only continue through the dialog.
            @Override
            public void onFinish() {
                //计时时间如果为0，答题结束，用户未提交试卷
                int ywcCount = 0;
                // ywcCount counts answered judgment items (0..10) and djtCount answered
                // single-choice items (0..20); both are passed to the commit dialog as text.
                for (int i = 0; i < 10; i++) {
                    if (!judgeValues.get(i).equals("未选")){
                        ywcCount++;
                    }
                }
                int djtCount = 0;
                for (int i = 0; i < 20; i++) {
                    if (!singleValues.get(i).equals("未选")){
                        djtCount ++;
                    }
                }
                for (int i = 0; i < 30; i++) {
                    LogUtil.e("loading",allValues.get(i));
                }
                /**
                 * 时间得到转化，只剩下分和秒，小时舍弃。
                 */
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                // Only minutes and seconds survive the mm:ss format. For example, a value of
                // 125000 milliseconds formats as "02:05", and useTime becomes "00:02:05".
                long time = ctv_count.getBelowtime();
                Date date = new Date(time);
                String timeNow = dateFormat.format(date);
                useTime = "00:"+timeNow;
                /**
                 * 用时已经得出来了
                 */
                exerciseCommitAlertDialog = new ExerciseCommitAlertDialog(ExerciseInActivity.this,mHandler,false,timeNow,ywcCount+"",djtCount+"");
                exerciseCommitAlertDialog.setCancelable(false);
                exerciseCommitAlertDialog.show();
                btn_pro.setEnabled(false);
                btn_next.setEnabled(false);
                ToastUtil.showMessage("时间到，答题结束！");
            }
        });
    }

    @Override
    protected void setListener() {
        btn_pro.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_recommit.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Every outcome goes through mHandler: a non-empty list posts code 1, while an empty list,
        // a null list or an error posts code 3, which opens ExerciseStartDialog.
        getDaTiBeanProtocol = new GETDaTiBeanProtocol("http://api.example/AnswerQuestion/LoadJudge", new Page.NetWorkCallBack<ExcerciseBean>() {
            @Override
            public void onResponse(List<ExcerciseBean> list) {
                if (list != null){
                    if (list.size() > 0){
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                        // mList and the correct-answer strings are set in this same callback,
                        // after code 1 has been queued; the handler's case 1 then reads mList
                        // through initExerciseView.
                        mList = list;
                        getCorrectAnswer(mList); //获取正确答案
                    }else {
                        Message message = new Message();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                }else {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(3);
            }
        });

        // A "fail" body or a transport error reveals tv_recommit so the user can resend. Any other
        // body R is passed on as "R,category" to the result screen, and this activity finishes.
        daTiCommitProtocol = new DaTiCommitProtocol(ExerciseInActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tv_recommit.setVisibility(View.VISIBLE);
                ToastUtil.showMessage("提交失败了");
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.equals("fail")){
                    tv_recommit.setVisibility(View.VISIBLE);
                    ToastUtil.showMessage("提交失败了");
                }else {
                    finish();
                    ExerciseResultActivity.startActivity(ExerciseInActivity.this,response+","+category);
                }
            }
        });

        // Without a connection no request is made and no handler message is sent, so only the
        // warning text changes and the timer never starts.
        if (NetUtils.isNetworkConnected()){
            getDaTiBeanProtocol.load(region,kind,kindId);
        }else {
            tv_exercisewarn.setText("网络不给力啊,请检查网络后重试");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pro:
                // The isShown guard ignores clicks while the button is hidden at position 0, which
                // keeps position from going negative.
                if (btn_pro.isShown()){
                    // The current selection is saved before position changes, otherwise leaving a
                    // question would lose its answer; a position below 10 selects the judgment
                    // buttons.
                    remResult(position < 10 ? 0 : 1);
                    position--;
                    initExerciseView();
                }
                break;
            case R.id.btn_next:
                remResult(position < 10 ? 0 : 1);
                // Submitting and advancing are told apart by this text, which initExerciseView
                // sets at position 29. remResult above has already stored the last answer, so the
                // counts include it.
                if (btn_next.getText().toString().equals("提交试卷")){
                    int ywcCount = 0;
                    for (int i = 0; i < 10; i++) {
                        if (!judgeValues.get(i).equals("未选")){
                            ywcCount++;
                        }
                    }
                    int djtCount = 0;
                    for (int i = 0; i < 20; i++) {
                        if (!singleValues.get(i).equals("未选")){
                            djtCount ++;
                        }
                    }
                    for (int i = 0; i < 30; i++) {
                        LogUtil.e("loading",allValues.get(i));
                    }

                    /**
                     * 时间得到转化，只剩下分和秒，小时舍弃。
                     */
                    SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                    long time = ctv_count.getBelowtime();
                    Date date = new Date(time);
                    String timeNow = dateFormat.format(date);
                    useTime = "00:"+timeNow;
                    /**
                     * 用时已经得出来了
                     */

                    exerciseCommitAlertDialog = new ExerciseCommitAlertDialog(this,mHandler,true,timeNow,ywcCount+"",djtCount+"");
                    exerciseCommitAlertDialog.show();
                    ToastUtil.showMessage("要提交试卷了...");
                }else {
                    position++;
                    initExerciseView();
                }
                break;
            // The back arrow and the system back key both open ExerciseAlertDialog with mHandler
            // instead of leaving directly.
            case R.id.iv_back:
                exerciseAlertDialog = new ExerciseAlertDialog(ExerciseInActivity.this,mHandler);
                exerciseAlertDialog.show();
                break;
            // Retry rebuilds the counts and time from the stored lists without calling remResult,
            // then reopens the non-cancelable commit dialog.
            case R.id.tv_recommit:

                int ywcCount = 0;
                for (int i = 0; i < 10; i++) {
                    if (!judgeValues.get(i).equals("未选")){
                        ywcCount++;
                    }
                }
                int djtCount = 0;
                for (int i = 0; i < 20; i++) {
                    if (!singleValues.get(i).equals("未选")){
                        djtCount ++;
                    }
                }
                for (int i = 0; i < 30; i++) {
                    LogUtil.e("loading",allValues.get(i));
                }

                /**
                 * 时间得到转化，只剩下分和秒，小时舍弃。
                 */
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                long time = ctv_count.getBelowtime();
                Date date = new Date(time);
                String timeNow = dateFormat.format(date);
                useTime = "00:"+timeNow;
                /**
                 * 用时已经得出来了
                 */
                exerciseCommitAlertDialog = new ExerciseCommitAlertDialog(this,mHandler,false,timeNow,ywcCount+"",djtCount+"");
                exerciseCommitAlertDialog.setCancelable(false);
                exerciseCommitAlertDialog.show();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        exerciseAlertDialog = new ExerciseAlertDialog(ExerciseInActivity.this,mHandler);
        exerciseAlertDialog.show();
    }
    /**
     * Message codes: 0 sends the answers, 1 starts the quiz, 2 closes the activity and 3 shows the
     * no-questions dialog; the dialogs are given this handler as well.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:  //确认提交试卷
                    valueJudge = "";
                    valueChoice = "";
                    // A comma follows every index but the last, so there is no trailing comma, and
                    // unanswered entries are sent as the marker text.
                    for (int i = 0;i < 10;i++){
                        if (i != 9){
                            valueJudge = valueJudge + judgeValues.get(i) + ",";
                        }else {
                            valueJudge = valueJudge + judgeValues.get(9);
                        }
                    }
                    for (int j = 0;j < 20;j++){
                        if (j != 19){
                            valueChoice = valueChoice + singleValues.get(j) + ",";
                        }else {
                            valueChoice = valueChoice + singleValues.get(19);
                        }
                    }

                    daTiCommitProtocol.load(userName,category,useTime,valueJudge,valueChoice,correctChoiceAnswer,correctJudgeAnswer);
                    break;
                case 1:  //题目已取到，开始计时并显示题目
                    ctv_count.isAllowRun(true);
                    ll_judge.setVisibility(View.VISIBLE);
                    tv_exercisewarn.setVisibility(View.GONE);
                    initExerciseView();
                    break;
                case 2:  //结束答题
                    finish();
                    break;
                case 3:
                    exerciseStartDialog = new ExerciseStartDialog(ExerciseInActivity.this,mHandler);
                    exerciseStartDialog.setCancelable(false);
                    // A transparent window background leaves only the dialog's own layout visible.
                    exerciseStartDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    exerciseStartDialog.show();
                    break;
            }
        }
    };

    /**
     * Splits the questions by type, with type "0" as judgment, and appends "correctAnswer:ID," for
     * each one. For example, judgment items with answers T and F and IDs 5 and 7 give "T:5,F:7"
     * once the final comma is dropped.
     */
    private void getCorrectAnswer(List<ExcerciseBean> mList) {
        StringBuilder judge = new StringBuilder();
        StringBuilder choice = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getType().equals("0")){
                //是判断题
                judge.append(mList.get(i).getCorrectAnswer() + ":" + mList.get(i).getID() + ",");
            }else {
                //是单选题
                choice.append(mList.get(i).getCorrectAnswer() + ":" + mList.get(i).getID() + ",");
            }
        }
        // substring(0, length - 1) removes the trailing comma left by the loop.
        correctJudgeAnswer = judge.substring(0,judge.length() - 1).toString();
        correctChoiceAnswer = choice.substring(0,choice.length() - 1).toString();
    }

    /**
     * istOrdan 0 records the judgment answer at position as T, F or the marker. Otherwise the
     * checked button A to D goes to singleValues at position minus 10 and to allValues at
     * position; for example, at position 12 with the second button checked, singleValues[2] and
     * allValues[12] become "B".
     */
    private void remResult(int istOrdan) {
        if (istOrdan == 0){
            //记录判断的结果，0-9
            if (jrbtn_answer1.isChecked()){
                //如果是正确
                allValues.set(position,"T");
                judgeValues.set(position,"T");
            }else  if (jrbtn_answer2.isChecked()){
                //如果是错误
                allValues.set(position,"F");
                judgeValues.set(position,"F");
            }else {
                // Storing the marker when nothing is checked lets a cleared choice overwrite an
                // earlier answer.
                allValues.set(position,"未选");
                judgeValues.set(position,"未选");
            }
        }else {
            //记录单选的结果，10-29
            String answerSize = "未选";
            if (srbtn_answer1.isChecked()){
                answerSize = "A";
            }else if (srbtn_answer2.isChecked()){
                answerSize = "B";
            }else if (srbtn_answer3.isChecked()){
                answerSize = "C";
            }else if (srbtn_answer4.isChecked()){
                answerSize = "D";
            }
            singleValues.set(position - 10,answerSize);
            allValues.set(position,answerSize);
        }
    }

    /**
     * The radio groups are shared by all questions, so each redraw toggles the buttons, picks the
     * group by the item's type and restores the stored selection from allValues.
     */
    private void initExerciseView() {
        if (position == 0){
            view_ge.setVisibility(View.GONE);
            btn_pro.setVisibility(View.GONE);
        }else {
            view_ge.setVisibility(View.VISIBLE);
            btn_pro.setVisibility(View.VISIBLE);
        }
        // At the last index the next button becomes the submit button, which onClick recognises by
        // its text.
        if (position == 29){
            btn_next.setText("提交试卷");
        }else {
            btn_next.setText("下一题");
        }
        if (mList.size() != 0){
            if (mList.get(position).getType().equals("0")){
                tv_Etype.setText("判断题 "+(position+1)+"/10");
                srg_answer.setVisibility(View.GONE);
                jrg_answer.setVisibility(View.VISIBLE);
                jrbtn_answer1.setText("正确");
                jrbtn_answer2.setText("错误");
                // clearCheck is needed because the group still holds the previous question's
                // selection.
                if (allValues.get(position).equals("未选")){
                    jrg_answer.clearCheck();
                }else if (allValues.get(position).equals("T")){
                    jrbtn_answer1.setChecked(true);
                    jrbtn_answer2.setChecked(false);
                }else if (allValues.get(position).equals("F")){
                    jrbtn_answer1.setChecked(false);
                    jrbtn_answer2.setChecked(true);
                }
            }else {
                // Single-choice numbering subtracts ten, so position 12 shows 3/20, while the
                // question text below is numbered 13.
                tv_Etype.setText("单选题 "+(position+1-10)+"/20");
                srg_answer.setVisibility(View.VISIBLE);
                jrg_answer.setVisibility(View.GONE);
                srbtn_answer1.setText("A. "+mList.get(position).getAnswer1());
                srbtn_answer2.setText("B. "+mList.get(position).getAnswer2());
                srbtn_answer3.setText("C. "+mList.get(position).getAnswer3());
                // An empty fourth answer hides option D, so such a question offers three choices.
                if (mList.get(position).getAnswer4().equals("")){
                    srbtn_answer4.setVisibility(View.GONE);
                }else {
                    srbtn_answer4.setVisibility(View.VISIBLE);
                    srbtn_answer4.setText("D. "+mList.get(position).getAnswer4());
                }
                if (allValues.get(position).equals("未选")){
                    srg_answer.clearCheck();
                }else if (allValues.get(position).equals("A")){
                    srbtn_answer1.setChecked(true);
                    srbtn_answer2.setChecked(false);
                    srbtn_answer3.setChecked(false);
                    srbtn_answer4.setChecked(false);
                }else if (allValues.get(position).equals("B")){
                    srbtn_answer1.setChecked(false);
                    srbtn_answer2.setChecked(true);
                    srbtn_answer3.setChecked(false);
                    srbtn_answer4.setChecked(false);
                }else if (allValues.get(position).equals("C")){
                    srbtn_answer1.setChecked(false);
                    srbtn_answer2.setChecked(false);
                    srbtn_answer3.setChecked(true);
                    srbtn_answer4.setChecked(false);
                }else if (allValues.get(position).equals("D")){
                    srbtn_answer1.setChecked(false);
                    srbtn_answer2.setChecked(false);
                    srbtn_answer3.setChecked(false);
                    srbtn_answer4.setChecked(true);
                }
            }
            tv_question.setText((position+1)+". "+mList.get(position).getQuestion());
        }
    }
}
