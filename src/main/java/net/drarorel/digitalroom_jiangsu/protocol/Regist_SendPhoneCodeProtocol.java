/*
 * Requests a registration verification code by sending the phone number as a GET query parameter,
 * with a blocking load dialog shown while the call is pending. load checks connectivity and a
 * running flag before sending. The anonymous callback reads the body as a string, then on either
 * outcome clears the flag, dismisses the dialog and forwards to the caller's StringCallback.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发送手机验证码
 */
public class Regist_SendPhoneCodeProtocol {
    private Activity mContext;// 上下文
    private LoadDialog mDialog;// 加载框
    private StringCallback mNetWorkCallBack;// 网络请求状态回调
    /**
     * Set when a request starts and cleared on both the error and the response path, so a second
     * load while one is pending is dropped without notice.
     */
    private boolean mIsRunning;// 是否执行中

    public Regist_SendPhoneCodeProtocol(Activity context, StringCallback callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String phonenumber) {
        // Offline: the toast is the only feedback, the caller's callback is never invoked and the
        // flag stays clear.
        if (!NetUtils.isNetworkConnected()) {
            // 网络不可用
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // Set only after both early exits, so a rejected call never leaves the object locked.
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("phonenumber", phonenumber);
        GetBuilder builder = OkHttpUtils.get().url("http://portal.example/api/CNKICenterUser/Register_VerifyCode").params(map);
        builder.build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                // The body can be read only once; this string is what onResponse later receives.
                String result = response.body().string();
                LogUtils.e(result);
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                // Flag and dialog are reset before forwarding, so the caller may call load again
                // from inside its own callback.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response, i);

            }
        });
    }

}
