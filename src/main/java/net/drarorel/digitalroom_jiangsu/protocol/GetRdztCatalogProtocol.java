/*
 * Fetches the child topic categories for one code from a fixed endpoint and hands the raw response
 * text to the caller's NetWorkCallBack. load checks connectivity first and shows a toast when
 * offline, then ignores calls while a request is in flight. Both library callbacks clear the busy
 * flag before forwarding, so the next load can start.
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

public class GetRdztCatalogProtocol
{
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;
    private boolean mIsRunning;

    public GetRdztCatalogProtocol(Activity context, NetWorkCallBack<String> callBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }

    public void load(String id)
    {
        if (!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // The offline check runs before this one, so a busy protocol still shows the toast when
        // the network is gone.
        if (mIsRunning) return;

        mIsRunning = true;
        String url = "https://bookroom-api.example/api/CommonRes/GetChildZTCategory";
        Map<String, String> params = new HashMap<>();
        params.put("code", id);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<String>()
        {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception
            {
                // Reads the whole body as text before onResponse runs, and the same string is both
                // logged and returned as the response.
                String string = response.body().string();
                LogUtils.d(string);
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                e.printStackTrace();
                // Cleared before forwarding so that a retry started from inside the caller's
                // onError is not ignored.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id)
            {
                // Reset ahead of the callback for the same reason, letting the caller chain
                // another load from onResponse.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
