/*
 * Sends resName as pykm and year as y in a GET to the GetQiKanQiListNew endpoint and delivers the
 * unparsed reply text to a NetWorkCallBack<String>. load returns early with a toast when offline,
 * and silently when a request from this instance is still pending. Otherwise it raises the busy
 * flag, which either callback lowers before forwarding. The body is not validated, so parsing and
 * error detection in the reply are left to the caller.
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

public class GetQiKanYearProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public GetQiKanYearProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String resName, String year) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        // Overlapping calls are dropped, not queued, and receive no callback.
        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pykm", resName);
        params.put("y", year);

        GetBuilder builder = OkHttpUtils.get().url("https://service.example/api/CommonRes/GetQiKanQiListNew");
        builder.params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The whole body is returned as-is and becomes the onResponse argument.
                String getResult = response.body().string();
                LogUtils.d( getResult);
                return getResult;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(String post, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
            }
        });
    }
}
