/*
 * Fetches consultation statistics for one user from a fixed statistics endpoint and passes the raw
 * response text to a NetWorkCallBack. load shows a no-network toast when offline, drops calls made
 * while mIsRunning is set, and sends userName as the only query parameter. parseNetworkResponse
 * catches its own read failures and returns an empty string, so a failed body read reaches
 * onResponse as "" rather than onError. Both terminal callbacks clear mIsRunning before they
 * notify the caller.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

public class GetExpertTongjiProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public GetExpertTongjiProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取
     *
     */
    public void load(String userName) {
        String url = "http://stats.example/yptapi/api/AppModuleSta/GetExpertConsultSta";
        // The connectivity check comes before the in-flight check, so an offline caller gets the
        // toast even while a request is pending.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A repeated call while one is in flight is dropped with no toast and no callback.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // Only userName is sent; no shared default parameters are added to this request.
        Map<String, String> params = new HashMap<>();

        params.put("userName", userName);
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) {
                        try {

                            String str = response.body().string();

                            return str;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An empty string here still counts as a success, so the caller must
                            // treat "" as a failed read.
                            return "";
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String root, int i) {
                        // The flag is cleared first, so the caller may start another load from
                        // inside this callback.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(root);
                    }
                });
    }

}
