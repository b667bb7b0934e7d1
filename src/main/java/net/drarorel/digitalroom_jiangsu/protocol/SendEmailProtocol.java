/*
 * Sends an email address to a remote SendEmail endpoint with an HTTP GET while a LoadDialog shows
 * a wait message. parseNetworkResponse reads the JSON body and turns a missing or non-1 "flag"
 * into an exception, which OkHttpUtils routes to onError; a flag of 1 passes the raw JSON on to
 * onResponse. Both callbacks clear mIsRunning and then forward to the caller's StringCallback, so
 * one instance sends one request at a time.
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

public class SendEmailProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    /**
     * True from the start of load until onError or onResponse runs; a second load in between is
     * dropped.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public SendEmailProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String emailAddress) {
        // The network check comes before the busy check, so an offline call shows the toast even
        // while a request is running.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;
        mIsRunning = true;
        mDialog.setContent("请稍后");
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("emailAddress", emailAddress);

        OkHttpUtils.get().url("https://portal-service.example/api/Userinfo/SendEmail")
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        // The dialog is closed here, before the flag is checked, and only while
                        // its host activity is neither destroyed nor finishing, since a dialog
                        // cannot be dismissed cleanly once its activity is going away.
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        // A reply without "flag", or with a null flag, is reported with the
                        // generic commit-failure text.
                        if (jsonObject.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        int flag = jsonObject.getInt("flag");
                        // For any flag other than 1 the server "message" is shown as a toast and
                        // also becomes the exception message passed to onError; for example
                        // {"flag":0,"message":"x"} gives a toast and an error that both read "x".
                        if (flag != 1) {
                            String result = jsonObject.getString("message");
                            ToastUtil.showMessage(result);
                            throw new Exception(result);
                        }
                        return json;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        Activity activity = mDialog.getActivity();
                        // The caller has already been told at this point; only the dismiss is
                        // skipped when the activity is gone.
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }
                });


    }
}
