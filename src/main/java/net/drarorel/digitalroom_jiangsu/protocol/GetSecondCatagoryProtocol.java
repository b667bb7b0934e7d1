/*
 * Fetches the second-level categories under one first-level id from
 * URLConstants.GET_INFOOFRESULT_SECONDCATAGORY and returns the raw response text through the
 * caller's NetWorkCallBack. load takes a plain Context, shows a toast and returns when offline,
 * then refuses to start while a request is in flight. The busy flag is set before sending and is
 * cleared in both onError and onResponse ahead of the caller's callback.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取二级分类
 */
public class GetSecondCatagoryProtocol
{
    private Context mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;
    private boolean mIsRunning;

    public GetSecondCatagoryProtocol(Context context, NetWorkCallBack<String> callBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }

    public void load(String pid)
    {
        if (!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second call during a pending request is dropped, not queued, so its pid is never sent.
        if (mIsRunning) return;

        mIsRunning = true;
        String url = URLConstants.GET_INFOOFRESULT_SECONDCATAGORY;
        Map<String, String> params = new HashMap<>();
        // The parent id goes out under the key firstId, and the caller parses the returned text.
        params.put("firstId", pid);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<String>()
        {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception
            {
                // The body is read once here; the logged string and the returned string are the
                // same object.
                String string = response.body().string();
                LogUtils.d(string);
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                e.printStackTrace();
                // Cleared before forwarding so the caller may retry from inside onError.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id)
            {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
