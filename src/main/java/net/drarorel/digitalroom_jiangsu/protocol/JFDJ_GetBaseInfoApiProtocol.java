/*
 * Fetches a user's points summary with an authorised GET and hands the raw JSON text to the
 * StringCallback given at construction. load checks connectivity and a busy flag, reads the saved
 * auth_token from SpUtils, and sends it as the Authorization header with the username as a query
 * parameter. The anonymous callback accepts only replies whose flag is 1, and it clears the busy
 * flag on both success and error before forwarding.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 个人积分基本信息
 */
public class JFDJ_GetBaseInfoApiProtocol {
    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    /**
     * Guards against overlapping requests: it is set in load after the checks and cleared in
     * onError and onResponse.
     */
    private boolean mIsRunning;

    public JFDJ_GetBaseInfoApiProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 请求数据
     */

    public void load(String username) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        SpUtils spUtils = SpUtils.getInstance(mContext);
        // With no saved token the header is an empty string; the request still goes out and the
        // server's reply decides the outcome.
        String auth_token = spUtils.getString("auth_token", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        OkHttpUtils.get()
                .url("https://portal.example/api/Jifen/GetJiFenBaseinfo")
                .params(params)
                .addHeader("Authorization", auth_token)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        JSONObject jobj = new JSONObject(jsonStr);
                        // A missing flag throws with a fixed string resource, and a flag other
                        // than 1 toasts the server message and throws it, so both cases end in
                        // onError. For flag 1 the whole body text is returned unparsed as the
                        // value given to onResponse.
                        if (jobj.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.modification_photo_fail));
                        else if (jobj.getInt("flag") != 1) {
                            final String message = jobj.getString("message");
                            ToastUtil.showMessage(message);
                            throw new Exception(message);
                        }
                        return jsonStr;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        e.printStackTrace();
                        // Cleared before forwarding, so the caller's handler can call load again
                        // at once.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }
}
