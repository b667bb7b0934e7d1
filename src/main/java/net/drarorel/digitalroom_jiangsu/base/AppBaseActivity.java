package net.drarorel.digitalroom_jiangsu.base;

import com.huangfei.library.activity.BaseActivity;

/**
 * 应用内所有页面的基类：onCreate 依次调用 init、initView、setListener、loadData（由 BaseActivity 完成），
 * 页面在存活期间保留在 AppManager 的栈中
 */
public abstract class AppBaseActivity extends BaseActivity {
}
