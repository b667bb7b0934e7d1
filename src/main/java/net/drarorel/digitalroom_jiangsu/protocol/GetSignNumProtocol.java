/*
 * Requests a user's sign-in information by user name and passes the raw response string to a
 * NetWorkCallBack, with no loading dialog. A missing network shows a toast and sends nothing.
 * mIsRunning drops any load made while an earlier one is still waiting for onError or onResponse.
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
 * 惠农云  调用签到接口
 */


public class GetSignNumProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    private int mFlag;
    public GetSignNumProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load(String userName) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Only one request at a time: repeat calls made before the callback arrives are ignored,
        // not queued.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        String url = "https://portal-api.example/yptapi/api/ZhiNongSignApi/GetUserSignInfo";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", userName);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read in full here and logged; in the OkHttpUtils callback model an
                // exception thrown while reading reaches onError instead of onResponse.
                String respone = response.body().string();
                LogUtils.d(respone);
                return respone;
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }
            @Override
            public void onResponse(String post, int id) {
                // Reset before forwarding, so the caller can call load again from inside
                // onResponse.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
            }
        });
    }

}
