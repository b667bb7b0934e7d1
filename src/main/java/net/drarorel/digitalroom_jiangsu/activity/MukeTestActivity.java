/*
 * Runs a timed test screen over questions handed in by the caller, showing one question at a time
 * and keeping every answer until submission. initView builds one numbered tile per question and a
 * matching answers list seeded with "未选". Each move between questions follows one order: remResult
 * copies the visible widgets into answers, mPosition changes, showQues puts the stored answer back
 * onto the widgets, and the tiles are recolored. On the last question the next button becomes the
 * submit button, which posts all answers as JSON through the protocol built in loadData. When the
 * countdown ends, a commit dialog opens instead.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MuClassTestBean;
import net.drarorel.digitalroom_jiangsu.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiangsu.protocol.PostMuKeTestProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ExerciseAlertDialog;
import net.drarorel.digitalroom_jiangsu.widget.MSGCountTimeView;
import net.drarorel.digitalroom_jiangsu.widget.MukeTestCommitAlertDialog;
import net.drarorel.digitalroom_jiangsu.widget.MyRootView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the widgets for three question kinds: a judgement pair, four single-choice radios and four
 * checkboxes. Only one kind is visible at a time. It also holds the per-question answer state
 * described below.
 */
public class MukeTestActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_question;
    private MyRootView ll_addtves;
    private TextView view_ge;
    private RadioGroup jrg_answer;
    private RadioButton jrbtn_answer1;
    private RadioButton jrbtn_answer2;

    private RadioGroup srg_answer;
    private RadioButton srbtn_answer1;
    private RadioButton srbtn_answer2;
    private RadioButton srbtn_answer3;
    private RadioButton srbtn_answer4;

    private RadioGroup ll_mutilchoice;
    private CheckBox cb_sel1;
    private CheckBox cb_sel2;
    private CheckBox cb_sel3;
    private CheckBox cb_sel4;

    private Button btn_pro;
    private Button btn_next;
    /**
     * Questions in display order, replaced in initView by the list from the passed root; index i
     * matches tile i and answers entry i.
     */
    private List<MuClassTestBean> datas=new ArrayList<>();
    /**
     * Index of the question on screen; every navigation path calls remResult on it before changing
     * it, so the answer being left is kept.
     */
    private int mPosition=0;
    /**
     * One entry per question, filled with "未选" in initView. remResult writes "正确" or "错误" for type
     * 1 and "A" to "D" for type 2. For type 3 it writes a four-slot string such as "A,N,C,N",
     * where N marks an unchecked box.
     */
    private List<String> answers=new ArrayList<>();
    private MukeTestCommitAlertDialog mukeTestCommitAlertDialog;
    private String testId = "";
    private MuClassTestBeanRoot muClassTestBeanRoot;
    private PostMuKeTestProtocol postMuKeTestProtocol;
    /**
     * Set only when the countdown finishes, to "00:" followed by the mm:ss text given to the
     * commit dialog.
     */
    private String useTime;
    private MSGCountTimeView ctv_count;

    /**
     * The keys "testId", "bundle" and "muClassTestBeanRoot" must match the reads in initView. The
     * root travels as a Serializable inside a nested Bundle, so initView depends on the activity
     * being launched this way.
     */
    public static void startActivity(Context context, String testId, MuClassTestBeanRoot muClassTestBeanRoot) {
        Intent intent = new Intent(context, MukeTestActivity.class);
        Bundle sectionBundle = new Bundle();
        sectionBundle.putSerializable("muClassTestBeanRoot",muClassTestBeanRoot);
        intent.putExtra("testId",testId);
        intent.putExtra("bundle",sectionBundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_muketest);
        ((TextView) findViewById(R.id.tv_title)).setText("考试中");
        ll_addtves = (MyRootView) findViewById(R.id.ll_addtves);

        tv_question = (TextView) findViewById(R.id.tv_question);

        view_ge = (TextView) findViewById(R.id.view_ge);
        ctv_count = (MSGCountTimeView) findViewById(R.id.ctv_count);
        jrg_answer = (RadioGroup) findViewById(R.id.jrg_answer);
        jrbtn_answer1 = (RadioButton) findViewById(R.id.jrbtn_answer1);
        jrbtn_answer2 = (RadioButton) findViewById(R.id.jrbtn_answer2);

        srg_answer = (RadioGroup) findViewById(R.id.srg_answer);
        srbtn_answer1 = (RadioButton) findViewById(R.id.srbtn_answer1);
        srbtn_answer2 = (RadioButton) findViewById(R.id.srbtn_answer2);
        srbtn_answer3 = (RadioButton) findViewById(R.id.srbtn_answer3);
        srbtn_answer4 = (RadioButton) findViewById(R.id.srbtn_answer4);

        ll_mutilchoice = (RadioGroup) findViewById(R.id.ll_mutilchoice);
        cb_sel1 = (CheckBox) findViewById(R.id.cb_sel1);
        cb_sel2 = (CheckBox) findViewById(R.id.cb_sel2);
        cb_sel3 = (CheckBox) findViewById(R.id.cb_sel3);
        cb_sel4 = (CheckBox) findViewById(R.id.cb_sel4);

        btn_pro = (Button) findViewById(R.id.btn_pro);
        btn_next = (Button) findViewById(R.id.btn_next);

        // The extras are read before the tiles are built and before the first showQues. The
        // question list must be non-empty, because showQues(0) indexes datas directly.
        Intent intent=getIntent();
        testId=intent.getStringExtra("testId");
        Bundle bundle =intent.getBundleExtra("bundle");
        muClassTestBeanRoot = (MuClassTestBeanRoot) bundle.getSerializable("muClassTestBeanRoot");
        datas=muClassTestBeanRoot.getData();
        // Starts the countdown with this total; onFinish below is where the test closes when it
        // runs out.
        ctv_count.setTotaltime(3000000);
        ctv_count.isAllowRun(true);
        ctv_count.onDownTime(new MSGCountTimeView.onDownTime() {
            @Override
            public void onDown() {
            }
            @Override
            public void onFinish() {
                // Saves whatever is selected on the visible question before counting, because
                // answers only changes when remResult runs.
                remResult(mPosition);
                int no_answers=0;//未答题数
                for (int i=0;i<datas.size();i++){
                    // Reads answers only. The choice on the current question is stored by
                    // remResult just above, so it counts here.
                    if (answers.get(i).equals("未选")){
                        no_answers++;
                    }
                }
                // Formats getBelowtime as minutes and seconds only; useTime adds a fixed "00:" in
                // front.
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                String time = format.format(new Date(ctv_count.getBelowtime()));
                useTime="00:"+time;
                mukeTestCommitAlertDialog = new MukeTestCommitAlertDialog(MukeTestActivity.this,mHandler,false,time,
                        0+"",no_answers+"");
                mukeTestCommitAlertDialog.setCancelable(false);
                mukeTestCommitAlertDialog.show();
                // Disabling both navigation buttons after time runs out stops further moves. The
                // dialog above is not cancelable, so back cannot dismiss it.
                btn_pro.setEnabled(false);
                btn_next.setEnabled(false);
                ToastUtil.showMessage("时间到，答题结束！");
            }
        });
        // Each pass adds one answers entry and one tile, which keeps the two lists the same length
        // and order. Tile 0 starts red as the current question and the rest start grey as
        // unanswered.
        for (int i=0;i<datas.size();i++){
            answers.add("未选");
            TextView textView=new TextView(this);
            textView.setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_40));
            textView.setGravity(Gravity.CENTER);
            textView.setText((i+1)+"");
            textView.setPadding(5,5,5,0);
            if (i==0) {
                textView.setBackgroundResource(R.drawable.tv_red_border);
            }else {
                textView.setBackgroundResource(R.drawable.tv_grey_border);
            }
            // Tiles share the activity's click listener. Views made in code carry no layout id, so
            // their clicks fall into the default branch of onClick.
            textView.setOnClickListener(this);
            ll_addtves.addView(textView);
        }
       showQues(mPosition);
    }
    @Override
    protected void init() {
    }
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_pro.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }
    @Override
    protected void loadData() {
        // Only the exact body "提交成功" counts as success. Any other body is shown in the failure
        // toast, and a network error shows a failure toast.
        postMuKeTestProtocol = new PostMuKeTestProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showMessage("提交失败");
            }

            @Override
            public void onResponse(String s, int i) {
                if (s.equals("提交成功")) {
                    ToastUtil.showMessage("提交成功");
                    // Broadcasts the action "update_testslist" before finishing, so registered
                    // receivers can react to the submission.
                    sendBroadcast(new Intent("update_testslist"));
                    finish();
                }else {
                    ToastUtil.showMessage("提交失败,"+s);
                }

            }
        });
    }
    /**
     * Shows only the group for the question's task type ("1" judgement, "2" single choice, "3"
     * multiple choice) and restores its stored answer. Any other type leaves the previous group
     * showing and changes only the title. For index 2 of a type "2" question, the title starts
     * "（单选）3.".
     */
    private void showQues(int mPosition) {
        LogUtil.e("showQues", "position:" + mPosition);
        String ques_type = "";//（判断）（单选）（多选）
        String taskOption = datas.get(mPosition).getTaskOption();
        if (datas.get(mPosition).getTaskType().equals("1")) {
            ques_type = "（判断）";
            jrg_answer.setVisibility(View.VISIBLE);
            srg_answer.setVisibility(View.GONE);
            ll_mutilchoice.setVisibility(View.GONE);
            jrbtn_answer1.setText("正确");
            jrbtn_answer2.setText("错误");
            if (answers.get(mPosition).equals("未选")){
                jrg_answer.clearCheck();
            }else if (answers.get(mPosition).equals("正确")){
                jrbtn_answer1.setChecked(true);
                jrbtn_answer2.setChecked(false);
            }else if (answers.get(mPosition).equals("错误")){
                jrbtn_answer1.setChecked(false);
                jrbtn_answer2.setChecked(true);
            }

        } else if (datas.get(mPosition).getTaskType().equals("2")) {
            ques_type = "（单选）";
            // Options come as one string separated by "<br />" and must split into at least four
            // pieces, because entries 0 to 3 are read with no length check. For example, "a<br
            // />b<br />c<br />d" fills the four buttons in order.
            String[] opArr = taskOption.split("<br />");
            jrg_answer.setVisibility(View.GONE);
            srg_answer.setVisibility(View.VISIBLE);
            ll_mutilchoice.setVisibility(View.GONE);
            srbtn_answer1.setText(opArr[0]);
            srbtn_answer2.setText(opArr[1]);
            srbtn_answer3.setText(opArr[2]);
            srbtn_answer4.setText(opArr[3]);
            // A stored value other than the marker or A to D leaves the radios as they were.
            if (answers.get(mPosition).equals("未选")){
                srg_answer.clearCheck();
            }else if (answers.get(mPosition).equals("A")){
                srbtn_answer1.setChecked(true);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(false);
            }else if (answers.get(mPosition).equals("B")){
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(true);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(false);
            }else if (answers.get(mPosition).equals("C")){
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(true);
                srbtn_answer4.setChecked(false);
            }else if (answers.get(mPosition).equals("D")){
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(true);
            }
        } else if (datas.get(mPosition).getTaskType().equals("3")) {
            ques_type = "（多选）";
            String[] opArr = taskOption.split("<br />");
            jrg_answer.setVisibility(View.GONE);
            srg_answer.setVisibility(View.GONE);
            ll_mutilchoice.setVisibility(View.VISIBLE);
            cb_sel1.setText(opArr[0]);
            cb_sel2.setText(opArr[1]);
            cb_sel3.setText(opArr[2]);
            cb_sel4.setText(opArr[3]);
            // Splitting "A,N,C,N" gives four slots, and box i is checked unless slot i is "N". The
            // marker splits into a single element, which is why the loop skips it instead of
            // reading slots 1 to 3.
            String[] multichoiceArr = answers.get(mPosition).split(",");
            if (answers.get(mPosition).equals("未选")){
                // Each box is also cleared one by one, so a question with no stored choice shows
                // no boxes left over from an earlier multi-choice question.
                ll_mutilchoice.clearCheck();
                cb_sel1.setChecked(false);
                cb_sel2.setChecked(false);
                cb_sel3.setChecked(false);
                cb_sel4.setChecked(false);
            }
            for (int i=0;i<4;i++) {
                if (answers.get(mPosition).equals("未选")){
                    continue;
                }
                if (multichoiceArr[i].trim().equals("N")) {
                    switch (i) {
                        case 0:
                            cb_sel1.setChecked(false);
                            break;
                        case 1:
                            cb_sel2.setChecked(false);
                            break;
                        case 2:
                            cb_sel3.setChecked(false);
                            break;
                        case 3:
                            cb_sel4.setChecked(false);
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            cb_sel1.setChecked(true);
                            break;
                        case 1:
                            cb_sel2.setChecked(true);
                            break;
                        case 2:
                            cb_sel3.setChecked(true);
                            break;
                        case 3:
                            cb_sel4.setChecked(true);
                            break;
                    }
                }
            }

        }
        tv_question.setText(ques_type +
                (mPosition+ 1) + "." + datas.get(mPosition).getTaskTitle());
    }

    /**
     * Handles the back icon, previous, next/submit and the numbered tiles. Each navigation path
     * saves the current answer first and ends by showing a question and recoloring the tiles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The dialog receives mHandler, where a message with what 2 closes this screen.
                exerciseAlertDialog = new ExerciseAlertDialog(MukeTestActivity.this, mHandler);
                exerciseAlertDialog.getWindow().setGravity(Gravity.CENTER);
                exerciseAlertDialog.show();
                break;
            case R.id.btn_pro:
                // Going back always leaves a later question, so the next button gets back its
                // plain label.
                btn_next.setText("下一题");
                remResult(mPosition);
                // At index 0 the position stays and the previous button only hides. Otherwise the
                // position steps back one, and the button hides again if that lands on index 0.
                if (mPosition == 0) {
                    //已是第一题，隐藏上一题按钮
                    view_ge.setVisibility(View.GONE);
                    btn_pro.setVisibility(View.GONE);
                } else {
                    mPosition--;
                    view_ge.setVisibility(View.VISIBLE);
                    btn_pro.setVisibility(View.VISIBLE);
                    if (mPosition == 0) {
                        view_ge.setVisibility(View.GONE);
                        btn_pro.setVisibility(View.GONE);
                    }
                }
                LogUtil.e("mPosition", "mPosition:" + mPosition);
                showQues(mPosition);
                changeButtonColor(mPosition);
                break;
            case R.id.btn_next:
                remResult(mPosition);
                // The button label doubles as the mode flag: a tap submits only when it already
                // reads "提交作业", and only if no "未选" entry remains. The navigation code below still
                // runs after a submit attempt.
                if (btn_next.getText().toString().equals("提交作业")){
                    if (answers.contains("未选")){
                        ToastUtil.showMessage("有未完成的作业");
                    }else {
                        // Needs a logged-in user from UserDao. The answers go as the JSON array
                        // text from createJSONObject, and the reply reaches the callback built in
                        // loadData.
                        String userName=UserDao.getInstance().getUser().getUserName();
                        String answer=createJSONObject().toString();
                        postMuKeTestProtocol.load(testId,userName,answer);
                    }
                }
                //点击下一题，显示上一题
                view_ge.setVisibility(View.VISIBLE);
                btn_pro.setVisibility(View.VISIBLE);
                // With three questions, tapping next on index 1 moves to index 2 and relabels the
                // button, so the next tap there submits. At index 2 the index never advances.
                if (mPosition == datas.size()-1) {
                    btn_next.setText("提交作业");
                }else{
                    mPosition++;
                    if(mPosition== datas.size()-1){
                        btn_next.setText("提交作业");
                    }
                }
                LogUtil.e("mPosition", "mPosition:" + mPosition);
                showQues(mPosition);
                changeButtonColor(mPosition);

                break;
            default:
                // keep the answer of the question being left before switching
                remResult(mPosition);
                // The tapped tile turns red and becomes the current question, and the previous and
                // next buttons are set for a first, last or middle position. Every other tile
                // turns green or grey from its stored answer.
                for (int i=0;i<ll_addtves.getChildCount();i++){
                    TextView textView=(TextView)ll_addtves.getChildAt(i);
                    if (v==textView){
                        textView.setBackgroundResource(R.drawable.tv_red_border);
                        mPosition=i;
                        showQues(mPosition);
                        if (mPosition==0){
                            btn_pro.setVisibility(View.GONE);
                            view_ge.setVisibility(View.GONE);
                            btn_next.setText("下一题");
                        }else if(mPosition==datas.size()-1){
                            btn_pro.setVisibility(View.VISIBLE);
                            view_ge.setVisibility(View.VISIBLE);
                            btn_next.setText("提交作业");
                        }else {
                            btn_pro.setVisibility(View.VISIBLE);
                            view_ge.setVisibility(View.VISIBLE);
                            btn_next.setText("下一题");
                        }
                    }else {
                        // Re-reads the widgets into the current entry. Once a match has moved
                        // mPosition and showQues has restored that question, this writes back the
                        // same value it just restored.
                        remResult(mPosition);
                        if (answers.get(i).equals("未选")){
                            textView.setBackgroundResource(R.drawable.tv_grey_border);
                        }else {
                            textView.setBackgroundResource(R.drawable.tv_green_border);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the submission array with one {qid, answer} object per answers entry, in question
     * order. Single and judgement answers pass through unchanged. Multi-choice strings lose their
     * commas and N slots, so "A,N,C,N" becomes "AC" and "N,B,N,D" becomes "BD". On a JSONException
     * the trace is printed and null is returned.
     */
    private JSONArray createJSONObject() {
        try {
            JSONArray jsonArray=new JSONArray();
            for (int num=0;num<answers.size();num++){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qid",datas.get(num).getTaskQuestId());
                if (answers.get(num).contains(",")){
                    String muchoice=answers.get(num).replace(",","");
                    if (muchoice.contains("N")){
                        jsonObject.put("answer",muchoice.replace("N",""));
                    }else {
                        jsonObject.put("answer",muchoice);
                    }

                }else {
                    jsonObject.put("answer",answers.get(num));
                }
                // Writes by index, so array position num holds question num.
                jsonArray.put(num,jsonObject);
            }
            LogUtil.i("jsonArray",jsonArray.toString());
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passed to both dialogs; only a message with what 2 has an effect, and it closes the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                //关闭当前页面
                finish();
            }
        }
    };
    private ExerciseAlertDialog exerciseAlertDialog;

    /**
     * Back press opens the same confirmation dialog as the title-bar back icon instead of closing
     * directly.
     */
    @Override
    public void onBackPressed() {
        exerciseAlertDialog= new ExerciseAlertDialog(MukeTestActivity.this,mHandler);
        exerciseAlertDialog.getWindow().setGravity(Gravity.CENTER);
        exerciseAlertDialog.show();
    }

    /**
     * Copies the visible widget state into answers at the given index, which must be the question
     * on screen, since the widgets hold only its selection. A task type other than "1", "2" or "3"
     * leaves the entry untouched.
     */
    private void remResult(int mPosition) {
        LogUtil.e("remResult", "remResult:" + mPosition);
        if (datas.get(mPosition).getTaskType().equals("1")) {
            if (jrbtn_answer1.isChecked()){
                answers.set(mPosition,"正确");
            }else if(jrbtn_answer2.isChecked()){
                answers.set(mPosition,"错误");
            }else{
                answers.set(mPosition,"未选");
            }

        } else if (datas.get(mPosition).getTaskType().equals("2")) {
            if (srbtn_answer1.isChecked()){
                answers.set(mPosition,"A");
            }else if(srbtn_answer2.isChecked()){
                answers.set(mPosition,"B");
            }else if (srbtn_answer3.isChecked()){
                answers.set(mPosition,"C");
            }else if (srbtn_answer4.isChecked()){
                answers.set(mPosition,"D");
            }else{
                answers.set(mPosition,"未选");
            }

        } else if (datas.get(mPosition).getTaskType().equals("3")) {
            // Builds four comma-separated slots: a letter for a checked box and N otherwise. The
            // first slot starts as "A" and is overwritten with "N" if box 1 is off, so boxes 1 and
            // 3 checked give "A,N,C,N".
            String muti_sel="A";
            int muti_sel1=0;
            int muti_sel2=0;
            int muti_sel3=0;
            int muti_sel4=0;
            if (cb_sel1.isChecked()){
                muti_sel1=1;
            }else {
                muti_sel="N";
            }
            if (cb_sel2.isChecked()){
                muti_sel=muti_sel+",B";
                muti_sel2=1;
            }else {
                muti_sel=muti_sel+",N";
            }
            if (cb_sel3.isChecked()){
                muti_sel=muti_sel+",C";
                muti_sel3=1;
            }else {
                muti_sel=muti_sel+",N";
            }
            if (cb_sel4.isChecked()){
                muti_sel=muti_sel+",D";
                muti_sel4=1;
            }else {
                muti_sel=muti_sel+",N";
            }
            // The counters catch the all-unchecked case, "N,N,N,N", and store the marker instead
            // so the question counts as unanswered.
            if (muti_sel1+muti_sel2+muti_sel3+muti_sel4==0){
                answers.set(mPosition,"未选");
            }else {
                answers.set(mPosition,muti_sel);
            }
            LogUtil.e("muti_sel", "muti_sel:" + answers.get(mPosition));
        }
        for (int i=0;i<answers.size();i++){
            LogUtil.e("answers","answers:"+answers.get(i));
        }
    }
    /**
     * Marks the tile at position red, any other tile with a stored answer green, and the rest
     * grey. It reads answers, so remResult must run first for the tile being left to show its new
     * state.
     */
    private void changeButtonColor(int position) {
        for (int i=0;i<ll_addtves.getChildCount();i++){
            TextView textView=(TextView)ll_addtves.getChildAt(i);
            if (i==position){
                textView.setBackgroundResource(R.drawable.tv_red_border);
            }else {
                if (answers.get(i).equals("未选")){
                    textView.setBackgroundResource(R.drawable.tv_grey_border);
                }else {
                    textView.setBackgroundResource(R.drawable.tv_green_border);
                }

            }
        }
    }
}
