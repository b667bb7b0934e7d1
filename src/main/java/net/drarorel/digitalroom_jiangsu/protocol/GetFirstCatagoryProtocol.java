/*
 * Requests the category list at URLConstants.GET_INFOOFRESULT_FIRSTCATAGORY and passes the raw
 * response text to a NetWorkCallBack. The constructor accepts any Context, which load uses only
 * for the offline toast. load checks connectivity first and then ignores calls while mIsRunning is
 * set. The flag is raised before the GET and cleared in both onError and onResponse before the
 * caller is notified, so each instance runs one request at a time.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获得原成果检索的一级目录
 */

public class GetFirstCatagoryProtocol {
    private boolean mIsRunning;
    private Context mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public GetFirstCatagoryProtocol(Context context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取
     */
    public void load() {
        // Offline shows a toast and returns before the in-flight flag is touched, so it never
        // blocks a later call.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A call made while a request is pending returns silently, and no callback fires for it.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // An empty parameter map is passed, so the GET carries no query parameters from this
        // class.
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils
                .get()
                .url(URLConstants.GET_INFOOFRESULT_FIRSTCATAGORY)
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is logged and returned unchanged; onResponse receives exactly
                        // this text.
                        String str = response.body().string();
                        LogUtils.d(str);
                        return str;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        // Cleared before the caller runs, so a retry from onError is accepted.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String root, int i) {
                        // Same order as the error path: the flag is released first, then the raw
                        // text is handed over.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(root);
                    }
                });
    }

}
