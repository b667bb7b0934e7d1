/*
 * Hosts a single content fragment chosen by the "title" Intent extra. The static starter writes
 * the title and TotalModelName extras, and initView reads them, shows the title and adds a
 * fragment to R.id.fragment. Four titles get an NCGHFragment and "魅力乡村" gets an MLXCFragment, each
 * given a Bundle holding the title, the same title as "type", and TotalModelName. The back icon
 * closes the activity.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.MLXCFragment;
import net.drarorel.digitalroom_jiangsu.fragment.NCGHFragment;

public class NCZLModelDetailActivity extends AppBaseActivity implements View.OnClickListener {

    public static void startActivity(Context context,String TotalModelName, String title) {
        Intent intent = new Intent(context, NCZLModelDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("TotalModelName",TotalModelName);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nczlmodeldetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        // The title must be present: a missing extra leaves it null, and the first title.equals
        // call below would throw.
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);

        String TotalModelName = getIntent().getStringExtra("TotalModelName");

        FragmentManager fm = getSupportFragmentManager();
        // A fragment already in the container means the FragmentManager restored one after
        // recreation; adding another would stack a second copy.
        if (fm.findFragmentById(R.id.fragment) != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // The four NCGHFragment branches differ only in the title they match; each passes the
        // title both as "title" and as "type".
        if(title.equals("村庄规划")){
            NCGHFragment fragment = new NCGHFragment();

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("type", title);
            bundle.putString("TotalModelName",TotalModelName);
            fragment.setArguments(bundle);

            transaction.add(R.id.fragment, fragment);
            transaction.show(fragment);
        }
        else if(title.equals("组织建设")){
            NCGHFragment fragment = new NCGHFragment();

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("type", title);
            bundle.putString("TotalModelName",TotalModelName);
            fragment.setArguments(bundle);

            transaction.add(R.id.fragment, fragment);
            transaction.show(fragment);
        }
        else if(title.equals("文化建设")){
            NCGHFragment fragment = new NCGHFragment();

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("type", title);
            bundle.putString("TotalModelName",TotalModelName);
            fragment.setArguments(bundle);

            transaction.add(R.id.fragment, fragment);
            transaction.show(fragment);
        }
        else if(title.equals("平安乡村")){
            NCGHFragment fragment = new NCGHFragment();

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("type", title);
            bundle.putString("TotalModelName",TotalModelName);
            fragment.setArguments(bundle);

            transaction.add(R.id.fragment, fragment);
            transaction.show(fragment);
        }else if(title.equals("魅力乡村")){
            MLXCFragment fragment = new MLXCFragment();

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("type", title);
            bundle.putString("TotalModelName",TotalModelName);
            fragment.setArguments(bundle);

            transaction.add(R.id.fragment, fragment);
            transaction.show(fragment);
        }

        // When the title matches none of the five branches, an empty transaction is committed and
        // the container stays blank.
        transaction.commit();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Only the back icon is registered with this listener, and it closes the activity.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
        }
    }
}
