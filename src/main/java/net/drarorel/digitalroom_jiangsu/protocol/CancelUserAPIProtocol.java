/*
 * Sends an authenticated POST that cancels the current user account and passes the outcome to a
 * StringCallback. The token saved under auth_token goes out as the Authorization header. The
 * parser maps the JSON flag to success or an exception. A busy flag blocks overlapping requests
 * and is cleared on either outcome before the callback runs. No loading dialog is shown.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CancelUserAPIProtocol {
    // 是否有请求正在进行
    private boolean mIsRunning;
    // 上下文
    private Activity mContext;
    // 数据回调接口
    private StringCallback mNetWorkCallBack;

    /**
     * 构造方法
     * @param context        上下文
     * @param netWorkCallBack 数据回调接口
     **/
    public CancelUserAPIProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 注销用户
     **/
    public void load() {
        // Offline calls get a toast; calls during a pending request are dropped silently.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // With no saved token the header value is an empty string, and the request is still sent.
        String token = SpUtils.getInstance(mContext).getString("auth_token", "");
        OkHttpUtils.post()
                .url("https://portal.example/api/Userinfo/UserCancel")
                .addHeader("Authorization", token)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String body = response.body().string();
                        LogUtils.d(body);
                        JSONObject json = new JSONObject(body);
                        // Here flag is read as a boolean: true yields an empty string; false shows
                        // the server's msg in a toast and throws it; a missing or null flag throws
                        // the commit_fail text. Both exceptions end at onError.
                        if (!json.isNull("flag")) {
                            boolean flag = json.getBoolean("flag");
                            if (flag) {
                                return "";
                            } else {
                                String mesage = json.getString("msg");
                                ToastUtil.showMessage("" + mesage);
                                throw new Exception(mesage);
                            }
                        } else {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // The request id is forwarded along with the call and the exception.
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared before notifying the caller, so the callback can call load
                        // again.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }

}
