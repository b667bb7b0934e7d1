/*
 * Asks the server to send an email to the given address during registration, using a GET request
 * and a loading dialog. load checks the network and a busy flag before sending. The anonymous
 * callback reads the JSON flag, clears the busy flag, closes the dialog and forwards the outcome
 * to the caller's StringCallback.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class Regist_SendMailProtocol {

    /**
     * Set when a request starts and reset by onError and onResponse; load returns without a toast
     * while it is set.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public Regist_SendMailProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String email) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {//上一次还没结束
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        // The address is sent as the query parameter emailAddress with no format check here.
        params.put("emailAddress", email);
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url("https://register.example/expertApi/api/RegisterUserInfoApi/SendEmail").params(params).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        LogUtils.d(data);
                        JSONObject j = new JSONObject(data);
                        // A missing flag fails with the generic commit_fail text. flag 1 passes
                        // the server's reason text to onResponse as the success message. Any other
                        // flag toasts that reason and throws it, so the caller also sees it in
                        // onError.
                        if (j.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        if (j.getInt("flag") == 1) {
                            return j.getString("reason");
                        } else {
                            String reason = j.getString("reason");
                            ToastUtil.showMessage(reason);
                            throw new Exception(reason);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The busy flag and dialog are cleared before forwarding, so the caller
                        // can retry from inside its own callback.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }

}
