/*
 * Requests a list for name, y and m and hands the body text unchanged to the listener. A missing
 * network shows a toast and stops, and mIsRunning drops calls while one is pending, being reset in
 * both onError and onResponse. The body is not inspected, so an error reported inside the body
 * still arrives through onResponse.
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
 * 获取报纸、期刊
 */
public class GetBZYearProtocol {

    private NetWorkCallBack<String> mNetWorkCallBack;
    private Activity mContext;
    private int mFlag;
    /**
     * True between sending and either callback; guards against overlapping requests from one
     * instance.
     */
    private boolean mIsRunning;

    public GetBZYearProtocol(Activity context, NetWorkCallBack<String> listener) {
        mContext = context;
        mNetWorkCallBack = listener;
    }

    public void load(String name, String y, String m) {

        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A call made while one is pending returns silently, and the caller gets no callback for
        // it.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // All three values are sent exactly as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("y", y);
        params.put("m", m);

        GetBuilder builder = OkHttpUtils.get().url("https://service.example/api/CommonRes/GetBaoZhiQiListNew");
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
                // Reset before the listener runs so the listener can call load again.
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
