/*
 * Posts an id and topInfo to the server and, once it answers, reports completion to a
 * NetWorkCallBack with an empty string; the body itself is only logged. mIsRunning is set before
 * the request and cleared in onError and onResponse, so a load made while one is pending is
 * dropped silently.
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

public class BannerBrowseProtocol {

    private int mFlag;
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public BannerBrowseProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * guideId is sent under the key id. The offline check runs before the pending check, so an
     * offline call shows the toast even while a request is in flight.
     */
    public void load(final String guideId, final String topInfo) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        //如果调用还没返回先return
        if (mIsRunning) {
            return;
        }

        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        params.put("id", guideId);
        params.put("topInfo", topInfo);

        OkHttpUtils.post()
                .url("https://banner.example/yptapi/api/AppBanner/DetailInfo")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    // Nothing is caught here: a failure reading the body is thrown out of this
                    // method instead of turning into a value.
                    @Override
                    public String parseNetworkResponse(Response response, int i) throws Exception {
                        String html = response.body().string();

                        LogUtils.d(html);
                        return "";

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        mIsRunning = false;

                        mNetWorkCallBack.onError(call, e);

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Cleared before delegating so the callback may call load again right
                        // away.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);

                    }
                });
    }


}
