/*
 * Requests a list from the GetQiKanQiListNew endpoint for a resName and a year, and passes the raw
 * response text to a NetWorkCallBack<String>. load checks connectivity and a busy flag, then sends
 * pykm and y as GET parameters. The callbacks clear the flag before forwarding. The body is not
 * inspected, so any reply the library treats as successful reaches onResponse unchanged.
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

public class GetQiKanQiByYearProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public GetQiKanQiByYearProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String resName, String year) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        Map<String, String> params = new HashMap<String, String>();
        // The resName argument is sent under the key pykm, and year under y.
        params.put("pykm", resName);
        params.put("y",year);

        GetBuilder builder = OkHttpUtils.get().url("https://service.example/api/CommonRes/GetQiKanQiListNew");
        builder.params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // No flag or JSON check happens here; the caller receives the body exactly as sent
                // and must parse it.
                String getResult = response.body().string();
                LogUtils.d( getResult);
                return getResult;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Clearing the flag on failure keeps this instance usable for the next load.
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
