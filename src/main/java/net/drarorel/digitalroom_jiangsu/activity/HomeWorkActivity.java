/*
 * Runs a homework quiz over the task list passed in by startActivity: one question is shown at a
 * time, and a row of numbered indicators lets the user jump between questions. The answers list
 * runs in parallel to datas. Before every move, remResult copies the checked state of the visible
 * controls into it, and showQues restores the controls from it when a question is shown.
 * changeButtonColor then paints the indicators from the stored answers. When the next button
 * carries the submit label and no answer is still "未选", createJSONObject turns the answers into a
 * JSON array, which postMuKeTaskProtocol sends with the section id and the current user name.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MuClassSectionTaskBean;
import net.drarorel.digitalroom_jiangsu.model.MuClassSectionTaskBeanRoot;
import net.drarorel.digitalroom_jiangsu.protocol.PostMuKeTaskProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ExerciseAlertDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkActivity extends AppBaseActivity implements View.OnClickListener {

    private LinearLayout ll_addtves;
    private TextView tv_content;
    private TextView tv_question;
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
     * Created in loadData with a callback that reports the submit result, and used by the submit
     * branch of onClick.
     */
    private PostMuKeTaskProtocol postMuKeTaskProtocol;
    private MuClassSectionTaskBeanRoot muClassSectionTaskBeanRoot;
    /**
     * Questions from the passed root bean, replaced in initView by its getData list; index i here
     * matches index i in answers and child i of ll_addtves.
     */
    private List<MuClassSectionTaskBean> datas =new ArrayList<>();
    private ExerciseAlertDialog exerciseAlertDialog;
    /**
     * Index of the question on screen, kept between 0 and datas.size()-1 by the navigation
     * branches of onClick.
     */
    private int mPosition=0;
    /**
     * Stored answer per question, in the same order as datas. It is "未选" when nothing is chosen,
     * "正确" or "错误" for type 1, "A" to "D" for type 2, and for type 3 four comma-separated slots of
     * a letter or N, e.g. "A,N,C,N".
     */
    private List<String> answers = new ArrayList<>();
    private String sectionId="";
    /**
     * Puts the section id in as a plain extra and the root bean as a Serializable inside a nested
     * bundle under "bundle"; initView reads both back by these same keys, so the keys must stay in
     * step.
     */
    public static void startActivity(Context context, String sectionId, MuClassSectionTaskBeanRoot muClassSectionTaskBeanRoot) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("muClassSectionTaskBeanRoot", muClassSectionTaskBeanRoot);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Passed to every ExerciseAlertDialog this activity opens; a message whose what is 2 closes
     * the activity, and other values are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_homework);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("作业中");

        ll_addtves = findViewById(R.id.ll_addtves);
        tv_content = findViewById(R.id.tv_content);
        tv_question = findViewById(R.id.tv_question);
        view_ge = findViewById(R.id.view_ge);

        jrg_answer = findViewById(R.id.jrg_answer);
        jrbtn_answer1 = findViewById(R.id.jrbtn_answer1);
        jrbtn_answer2 = findViewById(R.id.jrbtn_answer2);

        srg_answer = findViewById( R.id.srg_answer );
        srbtn_answer1 = findViewById( R.id.srbtn_answer1 );
        srbtn_answer2 =findViewById( R.id.srbtn_answer2 );
        srbtn_answer3 = findViewById( R.id.srbtn_answer3 );
        srbtn_answer4 = findViewById( R.id.srbtn_answer4 );

        ll_mutilchoice = findViewById( R.id.ll_mutilchoice );
        cb_sel1 = findViewById( R.id.cb_sel1 );
        cb_sel2 = findViewById( R.id.cb_sel2 );
        cb_sel3 = findViewById( R.id.cb_sel3 );
        cb_sel4 = findViewById( R.id.cb_sel4 );

        btn_pro = findViewById(R.id.btn_pro);
        btn_next = findViewById(R.id.btn_next);

        // Reads back what startActivity stored, under the same keys.
        Intent intent = getIntent();
        sectionId = intent.getStringExtra("sectionId");
        Bundle bundle = intent.getBundleExtra("bundle");
        muClassSectionTaskBeanRoot = (MuClassSectionTaskBeanRoot) bundle.getSerializable("muClassSectionTaskBeanRoot");
        datas = muClassSectionTaskBeanRoot.getData();

        //初始化
        for (int i = 0; i < datas.size(); i++) {
            // Seeds one "未选" entry per question, so answers has the same size and indexing as
            // datas before any get or set on it.
            answers.add("未选");

            TextView textView = new TextView(this);
            // Indicator 0 starts red because mPosition starts at 0; the rest start grey because
            // nothing is answered yet.
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.tv_red_border);
            } else {
                textView.setBackgroundResource(R.drawable.tv_grey_border);
            }


            // Each indicator is a 20dp square with 5dp gaps on left and right, labelled 1 to n.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_20)
                    , getResources().getDimensionPixelOffset(R.dimen.dp_20));

            params.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_5),
                    getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    getResources().getDimensionPixelOffset(R.dimen.dp_5),
                    getResources().getDimensionPixelOffset(R.dimen.dp_0));

            textView.setGravity(Gravity.CENTER);
            textView.setText(i + 1 + "");
            // Indicators share this activity as click listener; they match none of the ids in
            // onClick, so they fall into its default branch.
            textView.setOnClickListener(this);
            ll_addtves.addView(textView, params);
        }

        // Draws the first question; since no answer is stored yet, its controls are cleared.
        showQues(mPosition);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_pro.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The callback compares the whole response body with "提交成功". Only that exact text counts
        // as success, which broadcasts "update_taskslist" and closes the activity; any other body
        // is shown after the failure message.
        postMuKeTaskProtocol = new PostMuKeTaskProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                 if (response.equals("提交成功")) {
                    ToastUtil.showMessage("提交成功");
                    sendBroadcast(new Intent("update_taskslist"));
                    finish();
                } else {
                    ToastUtil.showMessage("提交失败," + response);
                }
            }
        });
    }

    /**
     * Shows the question at position: the title gets a 1-based number, only the control group for
     * its task type is made visible, option texts come from getTaskOption split on "<br />", and
     * the checked state is rebuilt from answers. A task type other than 1, 2 or 3 only updates the
     * title.
     */
    private void showQues(int position) {
        LogUtil.e("showQues", "position:" + position);
        tv_question.setText(position + 1 + "." + datas.get(position).getTaskTitle());
        String str = datas.get(position).getTaskOption();
        // Type 1 uses two fixed labels, and no option text is read.
        if (datas.get(position).getTaskType().equals("1")) {
            jrg_answer.setVisibility(View.VISIBLE);
            srg_answer.setVisibility(View.GONE);
            ll_mutilchoice.setVisibility(View.GONE);
            jrbtn_answer1.setText("正确");
            jrbtn_answer2.setText("错误");
            if (answers.get(position).equals("未选")) {//未选择
                jrg_answer.clearCheck();
            } else if (answers.get(position).equals("正确")) {
                jrbtn_answer1.setChecked(true);
                jrbtn_answer2.setChecked(false);
            } else if (answers.get(position).equals("错误")) {
                jrbtn_answer1.setChecked(false);
                jrbtn_answer2.setChecked(true);
            }
        } else if (datas.get(position).getTaskType().equals("2")) {
            // Four options are read from the split, so a type 2 option string must hold at least
            // four "<br />"-separated parts.
            String[] btn_text = str.split("<br />");
            jrg_answer.setVisibility(View.GONE);
            srg_answer.setVisibility(View.VISIBLE);
            ll_mutilchoice.setVisibility(View.GONE);
            srbtn_answer1.setText(btn_text[0]);
            srbtn_answer2.setText(btn_text[1]);
            srbtn_answer3.setText(btn_text[2]);
            srbtn_answer4.setText(btn_text[3]);
            // Every button is set explicitly so that a check left over from the previously shown
            // question does not carry over.
            if (answers.get(position).equals("未选")) {//未选择
                srg_answer.clearCheck();
            } else if (answers.get(position).equals("A")) {
                srbtn_answer1.setChecked(true);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(false);
            } else if (answers.get(position).equals("B")) {
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(true);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(false);
            } else if (answers.get(position).equals("C")) {
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(true);
                srbtn_answer4.setChecked(false);
            } else if (answers.get(position).equals("D")) {
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(true);
            }
        } else if (datas.get(position).getTaskType().equals("3")) {
            String[] btn_text = str.split("<br />");
            jrg_answer.setVisibility(View.GONE);
            srg_answer.setVisibility(View.GONE);
            ll_mutilchoice.setVisibility(View.VISIBLE);
            cb_sel1.setText(btn_text[0]);
            cb_sel2.setText(btn_text[1]);
            cb_sel3.setText(btn_text[2]);
            cb_sel4.setText(btn_text[3]);
            // For a stored "A,N,C,N" the split gives A, N, C, N, so boxes 1 and 3 are checked and
            // boxes 2 and 4 are cleared.
            String[] result = answers.get(position).split(",");
            if (answers.get(position).equals("未选")) {//未选择
                // Check boxes are not covered by the RadioGroup's clearCheck, so each box is also
                // cleared by hand.
                ll_mutilchoice.clearCheck();
                cb_sel1.setChecked(false);
                cb_sel2.setChecked(false);
                cb_sel3.setChecked(false);
                cb_sel4.setChecked(false);
            } else {
                for (int i = 0; i < 4; i++) {
                    // Slot i holds N when box i+1 was left unchecked; any other text checks the
                    // box.
                    if (result[i].trim().equals("N")) {//存N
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
        }
    }

    /**
     * Handles the back icon, next, previous and the numbered indicators. Every navigation path
     * saves the shown answer with remResult before mPosition changes, because the same controls
     * are reused for all questions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Opens an ExerciseAlertDialog with mHandler instead of finishing at once;
                // onBackPressed does the same.
                exerciseAlertDialog = new ExerciseAlertDialog(this,mHandler);
                exerciseAlertDialog.getWindow().setGravity(Gravity.CENTER);
                exerciseAlertDialog.show();
                break;
            case R.id.btn_next:
                // Saved first so that the submit check below sees the answer to the question now
                // on screen.
                remResult(mPosition);
                // The label is the submit signal: it is set to "提交作业" once the last question is
                // reached.
                if (btn_next.getText().toString().equals("提交作业")) {
                    if (answers.contains("未选")) {
                        ToastUtil.showMessage("有未完成的作业");
                    } else {
                        String UserName = UserDao.getInstance().getUser().getUserName();
                        JSONArray jsonArray = createJSONObject();
                        String answer = jsonArray.toString();
                        //提交
                        postMuKeTaskProtocol.load(sectionId, UserName, answer);
                    }
                }
                // After moving forward, view_ge is shown together with the previous button.
                view_ge.setVisibility(View.VISIBLE);
                btn_pro.setVisibility(View.VISIBLE);
                // On the last question the index stays put; otherwise it advances, and reaching
                // index datas.size()-1 relabels the button. With 3 questions, next from 0 goes to
                // 1, and next from 1 goes to 2 and sets the submit label.
                if (mPosition==datas.size()-1){
                    btn_next.setText("提交作业");
                }else {
                    mPosition++;
                    if (mPosition == datas.size()-1) {//最后一道
                        btn_next.setText("提交作业");
                    }
                }

                LogUtil.e("mPosition", "mPosition:" + mPosition);
                showQues(mPosition);
                changeButtonColor(mPosition);

                break;
            case R.id.btn_pro://上一题


                // Going back always leaves the last question, so the label returns to "下一题".
                btn_next.setText("下一题");
                remResult(mPosition);
                // Index 0 hides btn_pro and view_ge, so the index never goes below 0.
                if (mPosition == 0) {
                    view_ge.setVisibility(View.GONE);
                    btn_pro.setVisibility(View.GONE);
                }else {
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
            default:
                // save the current question's answer before the view switches to another one
                remResult(mPosition);
                // Child i of ll_addtves is the indicator for question i, as built in initView.
                for (int i = 0; i < ll_addtves.getChildCount(); i++) {
                    TextView textView = (TextView) ll_addtves.getChildAt(i);
                    if (v == textView) {
                        textView.setBackgroundResource(R.drawable.tv_red_border);
                        tv_content.setText("内容" + (i + 1));

                        // The button state follows the new index: the first question hides
                        // previous, the last shows the submit label, and any other shows both
                        // buttons with the next label.
                        mPosition = i;
                        showQues(mPosition);
                        if (mPosition == 0) {
                            btn_pro.setVisibility(View.GONE);
                            view_ge.setVisibility(View.GONE);
                            btn_next.setText("下一题");
                        } else if (mPosition == datas.size()-1) {
                            btn_pro.setVisibility(View.VISIBLE);
                            view_ge.setVisibility(View.VISIBLE);
                            btn_next.setText("提交作业");
                        }else {
                            btn_pro.setVisibility(View.VISIBLE);
                            view_ge.setVisibility(View.VISIBLE);
                            btn_next.setText("下一题");
                        }
                    }else{
                        remResult(mPosition);
                        // Indicators that were not clicked turn green when answered and grey while
                        // still "未选".
                        if (answers.get(i).equals("未选")) {
                            textView.setBackgroundResource(R.drawable.tv_grey_border);
                        } else {
                            textView.setBackgroundResource(R.drawable.tv_green_border);
                        }
                    }
                }

        }
    }

    /**
     * Builds one object per question, with HWQID from the task id and UserAnswer from answers.
     * Multi-select answers lose their commas and N slots, so "A,N,C,N" becomes "ANCN" and then
     * "AC". Answers without a comma are sent unchanged, e.g. "B" or "正确". On a JSONException the
     * stack trace is printed and null is returned.
     */
    private JSONArray createJSONObject() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < answers.size(); i++) {
                JSONObject jsonObject = new JSONObject();

                String quesId = datas.get(i).getTaskId();
                jsonObject.put("HWQID", quesId);

                if (answers.get(i).contains(",")) {
                    String useranswers = answers.get(i).replace(",", "");

                    if (useranswers.contains("N")) {
                        String useranswer = useranswers.replace("N", "");
                        jsonObject.put("UserAnswer", useranswer);
                    } else {
                        jsonObject.put("UserAnswer", useranswers);
                    }
                } else {
                    jsonObject.put("UserAnswer", answers.get(i));
                }
                jsonArray.put(i, jsonObject);
            }
            LogUtil.i("jsonArray", jsonArray.toString());
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The system back key goes through the same ExerciseAlertDialog as the back icon rather than
     * closing directly.
     */
    @Override
    public void onBackPressed() {
        exerciseAlertDialog = new ExerciseAlertDialog(this,mHandler);
        exerciseAlertDialog.getWindow().setGravity(Gravity.CENTER);
        exerciseAlertDialog.show();
    }

    /**
     * Reads the visible controls into answers at position, according to that question's task type.
     * It must run while position is still the question on screen, since the controls show only one
     * question at a time. A type outside 1 to 3 leaves the entry unchanged.
     */
    private void remResult(int position) {
        LogUtil.e("remResult", "remResult:" + position);
        if (datas.get(position).getTaskType().equals("1")) {//判断
            if (jrbtn_answer1.isChecked()) {
                answers.set(position, "正确");
            } else if (jrbtn_answer2.isChecked()) {
                answers.set(position, "错误");
            } else {
                answers.set(position, "未选");
            }
        } else if (datas.get(position).getTaskType().equals("2")) {//单选
            // The first checked button wins, in order A to D; if none is checked, "未选" is stored.
            String sel = "";
            if (srbtn_answer1.isChecked()) {
                sel = "A";
            } else if (srbtn_answer2.isChecked()) {
                sel = "B";
            } else if (srbtn_answer3.isChecked()) {
                sel = "C";
            } else if (srbtn_answer4.isChecked()) {
                sel = "D";
            } else {
                sel = "未选";
            }
            answers.set(position, sel);
        } else if (datas.get(position).getTaskType().equals("3")) {//多选
            // Builds four comma-separated slots, a letter for each checked box and N for each
            // unchecked one; e.g. boxes 2 and 4 checked give "N,B,N,D".
            String muti_sel;
            if (cb_sel1.isChecked()) {
                muti_sel = "A";
            } else {
                muti_sel = "N";
            }

            if (cb_sel2.isChecked()) {
                muti_sel += ",B";
            } else {
                muti_sel += ",N";
            }

            if (cb_sel3.isChecked()) {
                muti_sel += ",C";
            } else {
                muti_sel += ",N";
            }

            if (cb_sel4.isChecked()) {
                muti_sel += ",D";
            } else {
                muti_sel += ",N";
            }

            // With all four unchecked, "N,N,N,N" is replaced by "未选", so the question counts as
            // unanswered for the submit check and the indicator colours.
            if (cb_sel1.isChecked() == false && cb_sel2.isChecked() == false && cb_sel3.isChecked() == false && cb_sel4.isChecked() == false) {//都没选
                muti_sel = "未选";
            }
            LogUtil.e("muti_sel", "muti_sel:" + muti_sel);
            answers.set(position, muti_sel);
        }

        for (int i = 0; i < answers.size(); i++) {
            LogUtil.e("answers", "answers:" + answers.get(i));
        }


    }

    /**
     * Paints the indicator at position red and sets tv_content to "内容" plus its 1-based number;
     * the others turn green if answered and grey if "未选".
     */
    private void changeButtonColor(int position) {
        for (int i = 0; i < ll_addtves.getChildCount(); i++) {
            TextView textView = (TextView) ll_addtves.getChildAt(i);
            if (i == position) {
                textView.setBackgroundResource(R.drawable.tv_red_border);
                tv_content.setText("内容" + (i + 1));
            } else {
                if (answers.get(i).equals("未选")) {
                    textView.setBackgroundResource(R.drawable.tv_grey_border);
                } else {
                    textView.setBackgroundResource(R.drawable.tv_green_border);
                }
            }

        }
    }
}
