/*
 * Asks the server whether a course order has completed payment by POSTing the order id plus
 * default parameters, and passes the logged raw body to the callback. When offline, load shows a
 * toast and returns. The mIsRunning flag drops repeat calls until the pending request ends in
 * onError or onResponse, which both clear it before notifying the caller.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查询课程订单是否已支付完成，返回服务端原文（R 为 "1" 时已完成）
 */
public class MukeBuyProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;

    public MukeBuyProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String orderId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Ignored silently while a request is outstanding, so a caller polling for payment gets no
        // callback for skipped calls.
        if (mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // Added after the defaults, so orderId wins over any default with the same name.
        params.put("orderId", orderId);
        OkHttpUtils.post().url(URLConstants.MUKEBUYNOTIFY).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The text is passed on unparsed, so the caller reads the R field itself.
                String result = response.body().string();
                LogUtils.d(result);
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
