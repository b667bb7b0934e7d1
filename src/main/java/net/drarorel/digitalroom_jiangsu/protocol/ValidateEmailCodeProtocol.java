/*
 * Sends an email address and a security code to the server for checking and forwards the raw JSON
 * reply to the caller's StringCallback. load() refuses calls when offline or while an earlier
 * request is pending, shows a wait dialog and issues a GET with both values as query parameters.
 * parseNetworkResponse closes the dialog once the body is read and throws when "flag" is missing
 * or not 1, which sends the call to onError. A reply with flag 1 goes to onResponse unchanged.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ValidateEmailCodeProtocol {
    private Activity mContext;

    private StringCallback mNetWorkCallBack;

    private LoadDialog mDialog;

    /**
     * Guards load(): it is set before the request and cleared in both completion callbacks.
     */
    private boolean mIsRunning;

    public ValidateEmailCodeProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * Without a network connection no request is sent and no state changes; only a toast is shown.
     */
    public void load(String emailAddress,String securityCode) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        mDialog.setContent("请稍后");
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("emailAddress",emailAddress);
        map.put("securityCode",securityCode);


        // This is a GET, so the two map entries travel as query parameters rather than as a form
        // body.
        OkHttpUtils.get().url("https://service.example/api/Userinfo/ValidateSecurityCode").params(map).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();
                        LogUtils.d(str);
                        // The dialog is closed before parsing, so a malformed body that makes
                        // JSONObject throw still leaves no dialog open; the later callbacks repeat
                        // the same guarded dismiss.
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        JSONObject json = new JSONObject(str);

                        // A missing or JSON-null "flag" becomes the generic commit-failure message
                        // from resources.
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = json.getInt("flag");
                        // For example, flag 0 with message "m" shows "m" as a toast and reaches
                        // the caller as onError with that message.
                        if (flag != 1) {
                            String msg = json.getString("message");
                            ToastUtil.showMessage(msg);
                            throw new Exception(msg);
                        }

                        return str;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);

                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is reset before the caller is notified, so a new load() started
                        // from the callback is not dropped.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);

                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }
                });
    }
}
