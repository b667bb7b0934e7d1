/*
 * Runs once when the process starts and prepares the shared services before any screen opens. It
 * gives the UI helper the application context, sets up the local database for the listed model
 * classes, and builds one HTTP client that every OkHttpUtils request uses, with 10-second connect
 * and read timeouts.
 */
package net.drarorel.digitalroom_jiangsu;

import android.app.Application;

import com.huangfei.library.activeandroid.ActiveAndroid;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import net.drarorel.digitalroom_jiangsu.model.DownLoadHistory;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.SearchHistory;
import net.drarorel.digitalroom_jiangsu.model.SignLog;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.OkHttpClient;

/**
 * 应用入口：为工具库提供上下文，建立本地数据库的表，配置网络请求
 */
public class DigitalRoomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UIUtils.init(this);
        // Only the model classes listed here are registered with the database, so a new stored
        // model has to be added to this list.
        ActiveAndroid.initialize(this, User.class, HeNanUser.class, SearchHistory.class,
                SignLog.class, DownLoadHistory.class);
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());
    }
}
