/*
 * Shows one proverb entry passed in by the list screen, with its content, name, unit and insert
 * time, and a back button that closes the screen.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.DailyAWord;

public class DialyAWordDetailActivity extends AppBaseActivity implements View.OnClickListener {


    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_dailyname;
    private TextView tv_dailyunit;
    private TextView tv_dailytime;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dailyaword_details);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_dailyname = (TextView) findViewById(R.id.tv_dailyname);
        tv_dailyunit = (TextView) findViewById(R.id.tv_dailyunit);
        tv_dailytime = (TextView) findViewById(R.id.tv_dailytime);
        tv_title.setText("谚语详情");
        Intent intent = getIntent();
        // Expects the entry that the list screen attaches under DialyWord.
        DailyAWord dailyAWord = (DailyAWord) intent.getSerializableExtra("DialyWord");
        tv_content.setText(dailyAWord.getContent());
        tv_dailyname.setText(dailyAWord.getName());
        tv_dailyunit.setText(dailyAWord.getUnit());
        String inserttime = dailyAWord.getInsertTime();
        // The insert time is split at T and the first two parts are joined with a space, so a
        // value of the form dateTtime shows as date time. A value without T throws here, and
        // anything after a second T is dropped.
        tv_dailytime.setText(inserttime.split("T")[0]+" "+inserttime.split("T")[1]);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
        }

    }
}
