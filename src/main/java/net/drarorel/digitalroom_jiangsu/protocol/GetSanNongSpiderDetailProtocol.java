/*
 * Fetches one spider detail record by id from a fixed endpoint and forwards the raw response text
 * to the caller's NetWorkCallBack. load shows a toast and stops when offline, drops calls while a
 * request is in flight, and each library callback clears the busy flag before forwarding.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取三农蜘蛛详情
 */
public class GetSanNongSpiderDetailProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;
    private boolean mIsRunning;

    public GetSanNongSpiderDetailProtocol(Activity context, NetWorkCallBack<String> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }

    public void load(String id) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Checked after the connectivity test, so being offline always produces the toast even
        // while a request is pending.
        if (mIsRunning) return;

        mIsRunning = true;
        String url = "http://answer-platform.example/znapp/api/NYAnswerAPI/GetSpiderDetail";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                LogUtils.d(string);
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Cleared before forwarding so the caller can retry from within onError.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id) {
                // The text is forwarded unparsed; reading its fields is left to the caller.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
