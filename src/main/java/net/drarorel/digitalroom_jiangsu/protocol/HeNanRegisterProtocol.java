/*
 * Submits a registration form to the server as one POST and reports the outcome to the
 * StringCallback given at construction. load checks connectivity and a busy flag, shows the load
 * dialog, merges the default parameters with the eleven form fields and posts them. The anonymous
 * callback parses the reply; its onError and onResponse clear the busy flag, forward to the
 * caller's callback and close the dialog. An instance has at most one submission in flight at a
 * time.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注册请求 提交注册信息
 */
public class HeNanRegisterProtocol {
    private Activity mContext;
    private LoadDialog mDialog;
    /**
     * True from the moment a request is sent until onError or onResponse runs; load ignores calls
     * while it is set.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public HeNanRegisterProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext       = context;
        mNetWorkCallBack = netWorkCallBack;
        //注册加载框
        mDialog = new LoadDialog(context);
    }

    /**
     * 请求数据
     */

    public void load(String phone, String password, String confirmPassword, String province, String city, String county,
                     String town, String village, String zoneCode, String userRole, String userGrade) {
        // When offline a toast is shown and nothing else changes, so the busy flag stays false and
        // a later call can retry.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;//当前网络未连接，返回，不发送请求
        }
        if (mIsRunning)
            return;//如果当前正在发送请求，返回，不发送请求
        // Set only after both checks pass, so a rejected call never leaves the instance stuck in
        // the busy state.
        mIsRunning = true;

        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // Default parameters go in first; any of them that shares a key with a form field below is
        // overwritten, because the map keeps the last value put.
        URLConstants.addDefaultParams(params);

        //添加网络请求配置信息
        params.put("phone", phone);
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("town", town);
        params.put("village", village);
        params.put("zoneCode", zoneCode);
        params.put("userRole", userRole);
        params.put("userGrade", userGrade);

        OkHttpUtils.post()
                .url("https://portal.example/api/Userinfo/Register")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int i) throws Exception {
                        String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        mDialog.dismiss();
                        JSONObject jobj = new JSONObject(jsonStr);
                        // A missing or JSON-null flag throws with the generic submit-failure text,
                        // and any flag other than 1 toasts the server message and throws it. An
                        // exception thrown here reaches onError instead of onResponse: for
                        // example, flag 0 with a message toasts that message and passes an
                        // Exception carrying it to the caller.
                        if (jobj.isNull("flag"))
                            throw new Exception(mContext.getString(R.string
                                    .commit_fail));
                        else if (jobj.getInt("flag") != 1) {
                            final String message = jobj.getString("message");
                            ToastUtil.showMessage(message);
                            throw new Exception(message);
                        }
                        // On success the server text is not passed on, so the caller's onResponse
                        // only learns that the registration went through.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                        e.printStackTrace();
                        // Cleared before the caller is notified, so the caller may start another
                        // submission from inside its own handler.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, i);//通知回调
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, i);//通知回调
                        mDialog.dismiss();
                    }

                });

    }

}
