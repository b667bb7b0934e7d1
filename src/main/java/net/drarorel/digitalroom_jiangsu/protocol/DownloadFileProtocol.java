/*
 * Downloads one URL into the app's download directory under a caller-chosen name and forwards
 * progress, the saved File or the error to a NetWorkCallBack. mIsRunning, set in load and cleared
 * in both end callbacks, keeps one download at a time per instance.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;

/**
 * 下载文件（电子书等）到下载目录，文件名由调用方给出，下载进度回调为 0 到 1
 */
public class DownloadFileProtocol {
    private Activity mContext;
    private NetWorkCallBack<File> mNetWorkCallBack;
    private boolean mIsRunning;

    public DownloadFileProtocol(Activity context, NetWorkCallBack<File> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String url, final String fileName) {
        // Offline calls show a toast and stop, while a call during a running download returns
        // silently without any callback.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // The same directory and fileName are used again in onError, so both must name the same
        // file for the cleanup there to hit it.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(FileUtils.getDownloadDir(), fileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // Passes the fraction straight through, so 0.5 means half of total bytes have
                // arrived.
                mNetWorkCallBack.inProgress(progress);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mIsRunning = false;
                // 删除下载了一部分的文件
                new File(FileUtils.getDownloadDir(), fileName).delete();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(File file, int id) {
                // Reset before delivering the file so the callback may start the next download.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(file);
            }
        });
    }
}
