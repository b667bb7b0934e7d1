/*
 * Fetches the sign-in user count for zCode and forwards the body text as it arrives, without
 * checking it. A missing network shows a toast and ends the call, and mIsRunning drops overlapping
 * calls until onError or onResponse clears it.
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
 *
 * 获取打卡参与人数
 */
public class GetDaKaJoinNumProtocol {

    private NetWorkCallBack<String> mNetWorkCallBack;
    private Activity mContext;
    /**
     * True while a request is pending, and reset by either callback.
     */
    private boolean mIsRunning;


    public GetDaKaJoinNumProtocol(Activity context, NetWorkCallBack<String> listener) {
        mContext = context;
        mNetWorkCallBack = listener;
    }

    public void load(String zCode) {

        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second call during a pending request gets no callback of its own.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        Map<String, String> params = new HashMap<String, String>();
        // Only zCode is sent; no default params are added here.
        params.put("zCode", zCode);

        GetBuilder builder = OkHttpUtils.get().url("https://service.example/api/SignIn/GetSignUserCount");
        builder.params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                LogUtils.d(string);
                // Whatever text the server returned goes to onResponse, including any error
                // described in the body.
                return string ;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Reset before the listener runs so it may call load again.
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
