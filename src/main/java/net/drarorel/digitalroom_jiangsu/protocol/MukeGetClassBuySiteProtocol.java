/*
 * Fetches the classes a user has bought by GET and, after checking the reply's flag field, hands
 * the raw JSON body to a NetWorkCallBack. No dialog is shown. A running flag, set before the
 * request and cleared in both callbacks, makes load do nothing while a request is pending. With no
 * network it shows a toast and returns without reporting to the callback.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * function:获取用户购买的课程
 */
public class MukeGetClassBuySiteProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public MukeGetClassBuySiteProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * Apart from the defaults, the user name is the only request parameter.
     */
    public void load(String username) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName", username);
        OkHttpUtils.get().url("http://platform.example/yptapi/api/getBuyClass")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject obj = new JSONObject(result);
                        // A missing flag is reported with a string resource, looked up on the
                        // activity, as the exception message.
                        if (obj.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.delete_fail));
                        // Only flag 1 passes; any other value carries the server's reason to
                        // onError.
                        if (obj.getInt("flag") != 1) {
                            String reason = obj.getString("reason");
                            throw new Exception(reason);
                        }
                        // The whole response text is returned unparsed, so the caller decodes the
                        // list itself.
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Clearing the flag on error lets the caller retry with another load.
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
