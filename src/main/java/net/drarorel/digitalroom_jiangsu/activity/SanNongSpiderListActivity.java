/*
 * Hosts a single list fragment for one news category and passes it the module name and the
 * category from the intent. The category also titles the bar.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.Dangzheng_buwangchuxinFragment;

/**
 * 三农资讯的全部列表：标题栏显示分类，列表按模块名与分类加载（Dangzheng_buwangchuxinFragment），点一项进入资讯详情
 */
public class SanNongSpiderListActivity extends AppBaseActivity {

    public static void startActivity(Context context, String totalName, String qList) {
        Intent it = new Intent(context, SanNongSpiderListActivity.class);
        it.putExtra("totalModelName", totalName);
        it.putExtra("qListText", qList);
        context.startActivity(it);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sannongspiderlist);
        // Read once and used both for the bar title and for the fragment's title argument.
        String qListText = getIntent().getStringExtra("qListText");
        ((TextView) findViewById(R.id.tv_title)).setText(qListText);
        Dangzheng_buwangchuxinFragment fragment = new Dangzheng_buwangchuxinFragment();
        Bundle bundle = new Bundle();
        // The bundle keys differ from the intent keys: the fragment gets "TotalModelName" and
        // "title".
        bundle.putString("TotalModelName", getIntent().getStringExtra("totalModelName"));
        bundle.putString("title", qListText);
        fragment.setArguments(bundle);
        // After the activity is recreated, the manager already holds the restored fragment, so
        // adding only when the container is empty avoids stacking a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
