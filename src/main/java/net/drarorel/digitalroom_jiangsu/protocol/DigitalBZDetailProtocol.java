/*
 * Fetches the detail record of one newspaper by id with a GET request and hands the raw response
 * text, unparsed, to the caller's NetWorkCallBack. load refuses to start without a network
 * connection and shows a toast instead. The mIsRunning flag keeps at most one request in flight
 * per instance; it is set before the request and cleared in both onError and onResponse.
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

// 报纸详情
public class DigitalBZDetailProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    private int mFlag;

    private boolean mIsRunning;

    public DigitalBZDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String ID) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A call made while a request is pending returns silently, so a retry only works after
        // onError or onResponse has run.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("id", ID);
        OkHttpUtils.get().url("https://library.example/api/CommonRes/GetBaoZhiDetail")
                .params(params)
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The body is only logged and passed through, so checking any status field inside
                // it is up to the caller's onResponse.
                String result = response.body().string();
                LogUtils.d(result);
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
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
