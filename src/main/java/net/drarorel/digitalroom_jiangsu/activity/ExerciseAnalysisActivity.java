/*
 * Shows the answer analysis for a finished quiz: a list of question results is passed in through
 * the intent and handed to a list adapter, and the only interaction is the back button.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ExcerciseAnalysisAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.DatiResultQuesBean;

/**
 * 答题解析
 */
public class ExerciseAnalysisActivity extends AppBaseActivity implements View.OnClickListener {

    private List<DatiResultQuesBean> datiResultQuesBeens;
    private ExcerciseAnalysisAdapter excerciseAnalysisAdapter;
    private ListView lv_excerciseanalysis;

    /**
     * The list is cast to Serializable, so its runtime class must be serializable; initView reads
     * it back under the same key DatiResultQuesBeanlist.
     */
    public static void startActivity(Context context, List<DatiResultQuesBean> datiResultQuesBeens) {
        Intent intent = new Intent(context, ExerciseAnalysisActivity.class);
        intent.putExtra("DatiResultQuesBeanlist", (Serializable) datiResultQuesBeens);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exerciseanalysis);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("答题解析");

        Bundle bundle = getIntent().getExtras();
        datiResultQuesBeens = (List<DatiResultQuesBean>) bundle.getSerializable("DatiResultQuesBeanlist");
        lv_excerciseanalysis = (ListView) findViewById(R.id.lv_excerciseanalysis);

        // The adapter is attached before any data is added, so a missing list still leaves an
        // empty, working ListView.
        excerciseAnalysisAdapter = new ExcerciseAnalysisAdapter(ExerciseAnalysisActivity.this);
        lv_excerciseanalysis.setAdapter(excerciseAnalysisAdapter);
        // Filled only when the extra held a list; the meaning of the true flag lies inside the
        // adapter.
        if (datiResultQuesBeens != null) {
            excerciseAnalysisAdapter.addData(datiResultQuesBeens, true);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
        }
    }
}
