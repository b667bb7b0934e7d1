/*
 * Shows the app name followed by the installed version, and closes when the back button is tapped.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutUsActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Takes no extras, because the screen reads everything it shows from the package manager and
     * the resources.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        // Starts empty, so if the lookup fails the label still reads the app name and " V" with
        // nothing after it.
        String version = "";
        try {
            // Reads versionName from this app's own package info; flag 0 asks for no extra
            // details.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + version);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
