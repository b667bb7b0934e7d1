/*
 * Stand-in for the huangfei utility library: the template activity. onCreate runs init (read the
 * intent), initView (set the content view), setListener and loadData, in that order, and the
 * activity stays on AppManager's stack while it lives.
 */
package com.huangfei.library.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.huangfei.library.commom.AppManager;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        init();
        initView();
        setListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void init();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void loadData();
}
