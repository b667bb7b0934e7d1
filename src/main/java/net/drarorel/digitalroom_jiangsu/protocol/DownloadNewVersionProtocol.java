/*
 * Downloads an APK from a given URL into the app's download directory and reports progress. load
 * checks connectivity and the mIsRunning flag, then streams the file through a FileCallBack whose
 * file name is built from the version code. Progress values go to the caller's inProgress and a
 * finished file goes to onResponse. On error the partly written file is deleted before onError is
 * called. Both endings clear mIsRunning, which callers can read through isRunning.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class DownloadNewVersionProtocol {

    private Activity mContext;
    private NetWorkCallBack<File> mNetWorkCallBack;

    private boolean mIsRunning;

    public DownloadNewVersionProtocol(Activity context, NetWorkCallBack<File> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String url,final int versionCode) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // The connection timeout is raised to 60 seconds, and the file for version 12 would be
        // named digitalroomjiangsu_12.apk.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(60 * 1000)
                .execute(new FileCallBack(FileUtils.getDownloadDir(), "digitalroomjiangsu_" + versionCode + ".apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        mNetWorkCallBack.inProgress(progress);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mIsRunning = false;
                        ToastUtil.showMessage("下载出错，请重试");
                        // remove the partly downloaded file
                        File file = new File(FileUtils.getDownloadDir(), "digitalroomjiangsu_" + versionCode + ".apk");
                        if (file.exists()) {
                            file.delete();
                        }
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        mIsRunning = false;
                        LogUtils.d(file.getAbsolutePath());
                        mNetWorkCallBack.onResponse(file);
                    }
                });
    }

    /**
     * Lets a caller avoid starting a second download while one is pending.
     */
    public boolean isRunning() {
        return mIsRunning;
    }
}
