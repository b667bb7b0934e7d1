/*
 * Fetches the category list with a parameterless GET and passes the raw reply body to a
 * NetWorkCallBack. A busy flag blocks a second request until the first finishes; it is cleared in
 * both callbacks before the caller is notified. No dialog is shown, and the body is not parsed
 * here.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

public class DdJdCategorysApiProtocol {
    // 是否有请求正在进行
    private boolean mIsRunning;
    // 上下文
    private Activity mContext;
    // 数据回调接口
    private NetWorkCallBack<String> mNetWorkCallBack;

    /**
     * 构造方法
     *
     * @param context         上下文
     * @param netWorkCallBack 数据回调接口
     **/
    public DdJdCategorysApiProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取分类
     **/
    public void load() {
        // Offline calls show a toast and never set the busy flag; calls during a pending request
        // return silently.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // No parameters or headers are added, so each call sends the same request.
        OkHttpUtils.get()
                .url("https://portal.example/api/CommonRes/GetDdjdCategorys")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String body = response.body().string();
                        // The whole body is logged and returned unchanged; any JSON handling
                        // happens in the caller.
                        LogUtils.e(body);
                        return body;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // This NetWorkCallBack takes no request id, so only the call and exception
                        // are passed on.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        // The busy flag is already false here, so the caller can reload from
                        // inside onResponse.
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
