/*
 * Adds a visible header with the resource title and a one-time "浏览" (browse) statistics record to
 * the web page screen. startActivity always sets the show type to "show" and packs six statistics
 * strings into one array extra. initView shows element 3 as the title. When the login check
 * passes, loadData sends all six strings to BackGroundTongjiProtocol together with the user name.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;

import okhttp3.Call;

/**
 * 带统计的网页浏览页：显示标题栏和资源标题，已登录时向后台记录一次“浏览”
 */
public class X5WebViewWithTongjiActivity extends X5WebViewActivity {

    private static final String TONGJI_EXTRA = "tongji_extra";

    /**
     * 统计参数依次为：操作类别、操作模块、资源id、资源标题、数据来源代码、数据来源名称
     */
    public static void startActivity(Context context, String url, String optionCategory, String module,
                                     String resId, String title, String supplyCode, String supplyCategory) {
        Intent intent = new Intent(context, X5WebViewWithTongjiActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(SHOW_TYPE_EXTRA, "show");
        // Readers find values only by array position: index 3 is the title, and indexes 0 to 5 are
        // passed to the protocol in this same order.
        intent.putExtra(TONGJI_EXTRA, new String[]{optionCategory, module, resId, title, supplyCode, supplyCategory});
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The parent must run first because it sets the content view that holds tv_title. The
        // title set here can later be replaced by the page title from onReceivedTitle.
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringArrayExtra(TONGJI_EXTRA)[3]);
    }

    @Override
    protected void loadData() {
        // When the user is not logged in, no record is sent.
        if (UserDao.getInstance().isHenanLogin()) {
            // The protocol receives the user name, the fixed action "浏览", the six strings in
            // startActivity order, and then an empty last argument.
            String[] t = getIntent().getStringArrayExtra(TONGJI_EXTRA);
            // 统计结果不影响页面
            new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                }
            }).load(UserDao.getInstance().getHeNanUser().getUserName(), "浏览", t[0], t[1], t[2], t[3], t[4], t[5], "");
        }
    }
}
