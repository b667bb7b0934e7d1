/*
 * Fetches a quote text from a fixed sign-in endpoint with a GET that has no parameters, and passes
 * the raw body to the caller's NetWorkCallBack. load checks connectivity first and shows a toast
 * when offline. It then uses mIsRunning to drop calls made while a request is still in flight. The
 * error and success callbacks both clear the flag before they notify the caller, so the next load
 * can go ahead.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

public class GetDaKaQuotesProtocol {
    /**
     * Guards against overlapping requests; it is set just before the request is queued and cleared
     * in both terminal callbacks.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public GetDaKaQuotesProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取
     */
    public void load(){
        String url = "https://portal.example/api/SignIn/GetQuotes";
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second load while one is pending returns silently, and the caller gets no callback for
        // it.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read in the parse step, and this same string is what
                        // onResponse later receives.
                        String res = response.body().string();
                        LogUtils.d(res);
                        return res;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        // Cleared before the caller is notified, so a retry started from inside
                        // onError is not dropped by the guard.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String post, int i) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(post);
                    }
                });
    }

}
