/*
 * Fetches one user's check-in achievement text with a GET request and passes the raw body to the
 * caller's NetWorkCallBack. load first returns with a toast when offline, then drops the call if a
 * request is already in flight. mIsRunning is set before the request and cleared in both onError
 * and onResponse, so each instance runs one request at a time.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人打卡战绩（活跃度、排行、连续和累计打卡天数），返回服务端原文
 */
public class GetDaKaZhanJiProtocol {
    /**
     * True from the moment a request is sent until its callback fires; a second load in that
     * window does nothing and gets no callback.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public GetDaKaZhanJiProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String userName, String zCode) {
        // An offline call shows a toast and returns without touching mIsRunning or calling the
        // callback.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // Only userName and zCode are sent; unlike the other protocols here, no default parameters
        // are added.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("zCode", zCode);
        OkHttpUtils.get().url("https://portal.example/api/SignIn/GetSignInAchievement").params(params).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read and logged here, and this string is what onResponse
                        // receives.
                        String res = response.body().string();
                        LogUtils.d(res);
                        return res;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String res, int i) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(res);
                    }
                });
    }
}
