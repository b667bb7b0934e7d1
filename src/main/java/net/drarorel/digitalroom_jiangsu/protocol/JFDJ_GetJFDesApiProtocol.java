/*
 * Fetches the list of points descriptions with an authorised GET that carries no query parameters,
 * and passes the raw JSON text to the StringCallback given at construction. load returns early
 * when offline or when a request is already in flight. Otherwise it reads auth_token from SpUtils
 * and sends it as the Authorization header, and the anonymous callback checks the reply's flag
 * before forwarding. The busy flag is cleared on both outcomes.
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

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 积分说明列表
 */
public class JFDJ_GetJFDesApiProtocol {
    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    /**
     * Set in load only after both early returns, and cleared in each of the two callback methods.
     */
    private boolean mIsRunning;

    public JFDJ_GetJFDesApiProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 请求数据
     */

    public void load() {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        SpUtils spUtils = SpUtils.getInstance(mContext);
        // An absent token yields an empty Authorization header rather than skipping the request.
        String auth_token = spUtils.getString("auth_token", "");
        // Left empty, so the request is sent with no query string of its own.
        HashMap<String, String> params = new HashMap<String, String>();

        OkHttpUtils.get()
                .url("https://portal.example/api/Jifen/GetJiFenDesList")
                .params(params)
                .addHeader("Authorization", auth_token)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        JSONObject jobj = new JSONObject(jsonStr);
                        // A missing flag and any flag other than 1 both throw, and the library
                        // then routes the request to onError; only flag 1 returns the full body
                        // text to onResponse.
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
                        // Reset before forwarding, so a retry started from the caller's error
                        // handler is not ignored.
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
