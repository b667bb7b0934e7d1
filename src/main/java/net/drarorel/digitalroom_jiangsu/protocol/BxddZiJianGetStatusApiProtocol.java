/*
 * Fetches a status value with a GET that carries no params and passes it as a string to a
 * StringCallback. A reply whose boolean flag is true yields its data field. A false flag shows msg
 * as a toast and throws, and a missing flag throws with the app's commit-failure text, so both
 * reach the caller through onError. mIsRunning is set before the request and cleared on either
 * outcome, so loads made while one is pending are dropped.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BxddZiJianGetStatusApiProtocol {

    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;


    public BxddZiJianGetStatusApiProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        OkHttpUtils.get()
                .url("https://reading.example/BXDD/GetAllRecommendStatus")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String html = response.body().string();
                        LogUtils.d(html);
                        JSONObject jsonObject = new JSONObject(html);
                        if (!jsonObject.isNull("flag")) {
                            // getBoolean accepts a JSON boolean or the text "true"/"false"; a
                            // numeric flag such as 1 throws a JSONException, which also ends in
                            // onError.
                            boolean flag = jsonObject.getBoolean("flag");
                            if (flag) {
                                return jsonObject.getString("data");
                            } else {
                                String msg = jsonObject.getString("msg");
                                // Shown before throwing, so the user sees the server's message
                                // while the caller gets only the exception.
                                ToastUtil.showMessage(msg);
                                throw new Exception(msg);
                            }
                        } else {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                    }

                    // Exceptions thrown by parseNetworkResponse arrive here with msg or the
                    // commit-failure text as their message.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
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
