/*
 * Lists the sign-in monitoring log entries stored locally through SignLogDao, with a back button
 * as the only interaction. loadData reads all rows and either hands them to SignLogAdapter and
 * shows the list, or, for a null or empty result, hides the list and shows the warning text
 * instead.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huangfei.library.activity.BaseActivity;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.SignLogAdapter;
import net.drarorel.digitalroom_jiangsu.dao.SignLogDao;
import net.drarorel.digitalroom_jiangsu.model.SignLog;

public class SignLogLocalActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_warn;
    private ListView lv_signlog;
    /**
     * Created and attached to the list in initView; loadData fills it, so loadData depends on
     * initView having run first.
     */
    private SignLogAdapter signLogAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SignLogLocalActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_signloglocal);
        ((TextView) findViewById(R.id.tv_title)).setText("签到监视记录");
        tv_warn = (TextView) findViewById(R.id.tv_warn);
        lv_signlog = (ListView) findViewById(R.id.lv_signlog);
        signLogAdapter = new SignLogAdapter(this);
        lv_signlog.setAdapter(signLogAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        // Each branch makes exactly one of the list and the warning visible and hides the other.
        List<SignLog> list = SignLogDao.getInstance().selectAll();
        if (list != null && list.size() != 0) {
            lv_signlog.setVisibility(View.VISIBLE);
            tv_warn.setVisibility(View.GONE);
            // The adapter is only filled in the non-empty branch, so an empty log leaves it with
            // no rows.
            signLogAdapter.addData(list, true);
        } else {
            lv_signlog.setVisibility(View.GONE);
            tv_warn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                SignLogLocalActivity.this.finish();
                break;
        }
    }
}
