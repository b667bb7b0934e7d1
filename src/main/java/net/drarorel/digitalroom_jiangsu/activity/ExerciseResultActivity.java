/*
 * Shows the score of a finished quiz. init splits the intent extra into the guid and the category.
 * loadData then asks the server for the result by guid. The response fills the score views and
 * keeps the question list, and the analysis button opens that list only once it has arrived.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.DatiResultBean;
import net.drarorel.digitalroom_jiangsu.model.DatiResultQuesBean;
import net.drarorel.digitalroom_jiangsu.model.DatiResultRoot;
import net.drarorel.digitalroom_jiangsu.protocol.DaTiShowInfoProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 答题结果：按交卷返回的 guid 取成绩，可进入答题解析
 */
public class ExerciseResultActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_category, tv_score, tv_scorepart, tv_usetime, tv_obtainpoint;
    private DaTiShowInfoProtocol daTiShowInfoProtocol;
    /**
     * Stays null until a result with questions is parsed; the analysis button checks this.
     */
    private List<DatiResultQuesBean> datiResultQuesBeens;
    /**
     * Both start empty and are set once in init from the single result extra.
     */
    private String guid = "";
    private String category = "";

    /**
     * @param result 交卷返回的 guid 和试卷类型，以 "," 相连
     */
    public static void startActivity(Context context, String result) {
        Intent intent = new Intent(context, ExerciseResultActivity.class);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        String result = getIntent().getStringExtra("result");
        // Splits on the first comma and expects one to exist: "g1,mock" gives guid "g1" and
        // category "mock", and "g1,a,b" keeps "a,b" as the category.
        int index = result.indexOf(",");
        guid = result.substring(0, index);
        category = result.substring(index + 1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exerciseresult);
        ((TextView) findViewById(R.id.tv_title)).setText("答题结果");
        tv_category = findViewById(R.id.tv_category);
        tv_score = findViewById(R.id.tv_score);
        tv_scorepart = findViewById(R.id.tv_scorepart);
        tv_usetime = findViewById(R.id.tv_usetime);
        tv_obtainpoint = findViewById(R.id.tv_obtainpoint);
        tv_category.setText(category);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_analysis).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        daTiShowInfoProtocol = new DaTiShowInfoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("获取成绩失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson returns null for an empty body, which the check below treats like a missing
                // result.
                DatiResultRoot datiResultRoot = new Gson().fromJson(response, DatiResultRoot.class);
                if (datiResultRoot == null || datiResultRoot.getModelInfo() == null) {
                    ToastUtil.showMessage("获取成绩失败");
                    return;
                }
                DatiResultBean info = datiResultRoot.getModelInfo();
                tv_score.setText(info.getScore() + "分");
                // The first part is the true/false questions and the second the single-choice
                // ones.
                tv_scorepart.setText("判断题 " + info.getScorePart1() + " 分，单选题 " + info.getScorePart2() + " 分");
                tv_usetime.setText("用时：" + info.getUseTime());
                tv_obtainpoint.setText("获得积分：" + info.getObtainPoint());
                // May be null if the result had no question list; in that case the analysis button
                // shows a notice instead.
                datiResultQuesBeens = datiResultRoot.getListQuestion();
            }
        });
        daTiShowInfoProtocol.load(guid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_analysis:
                // Also true before the request returns or after it has failed, so early taps only
                // show the notice.
                if (datiResultQuesBeens == null) {
                    ToastUtil.showMessage("暂无答题解析");
                } else {
                    ExerciseAnalysisActivity.startActivity(this, datiResultQuesBeens);
                }
                break;
        }
    }
}
