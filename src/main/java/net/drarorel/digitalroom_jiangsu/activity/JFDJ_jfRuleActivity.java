/*
 * Shows the fixed rules text under a title, with a back button that closes the screen; nothing is
 * loaded from the network.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;

/**
 * 积分规则界面
 */
public class JFDJ_jfRuleActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_djdh_rule;
    private ImageView iv_back;

    /**
     * 该activity的启动入口
     *
     * @param context context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, JFDJ_jfRuleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jfdj_jfrule);
        ((TextView) findViewById(R.id.tv_title)).setText("积分规则");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_djdh_rule = (TextView) findViewById(R.id.tv_djdh_rule);

        // Lets the rule text scroll inside its own view when it is longer than the space the
        // layout gives it.
        tv_djdh_rule.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        // Only the back icon is wired, and onClick closes the activity for it.
        iv_back.setOnClickListener(this);
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
