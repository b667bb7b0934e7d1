/*
 * Sends a user's mailing details (name, unit, mail, phone, address, post code) as a form POST and
 * reports the outcome to the caller's StringCallback. The constructor keeps the activity and
 * callback and builds one loading dialog that every call reuses. load checks the network, refuses
 * to start while a request is in flight, shows the dialog and sends the request. The JSON reply
 * counts as success only when RightFlag is 1; any other reply becomes an exception that reaches
 * onError. Both outcomes clear the running flag, forward to the caller and dismiss the dialog if
 * its activity is still alive.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 提交个人邮寄信息
 */

public class AddJifenMailInfoProtocol {

    private Activity mContext;
    private LoadDialog mDialog;
    /**
     * Set when a request is sent and cleared only in onError or onResponse; while it is set, load
     * returns without doing anything, so a double tap sends one request.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public AddJifenMailInfoProtocol(Activity activity, StringCallback netWorkCallBack) {
        this.mContext = activity;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(activity);
    }

    public void load(String user_id, String user_name, String user_unit, String user_mail,
                     String user_phone, String detail_address, String post_code) {
        // The network check comes before the flag is set, so an offline attempt shows a toast and
        // never blocks later calls.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("user_name", user_name);
        map.put("user_unit", user_unit);
        map.put("user_mail", user_mail);
        map.put("user_phone", user_phone);
        map.put("detail_address", detail_address);
        map.put("post_code", post_code);


        PostFormBuilder builder = OkHttpUtils.post();
        builder
                .url("https://points.service.example/jifenapi/jifen/SetMailInfo")
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject json = new JSONObject(result);
                        // A reply with no RightFlag, or a null one, gets the generic commit_fail
                        // text; exceptions thrown here are delivered to onError, not onResponse.
                        if (json.isNull("RightFlag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = json.getInt("RightFlag");
                        // For example, RightFlag 0 with WrongMsg "x" makes the caller's onError
                        // receive an exception whose message is "x".
                        if (flag != 1) {
                            String msg = json.getString("WrongMsg");
                            throw new Exception(msg);
                        }
                        // This fixed success text is what onResponse passes on to the caller.
                        return "上传成功";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The flag is cleared before the caller is notified, so the caller can
                        // start a new submission from inside its own callback.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        Activity activity = mDialog.getActivity();
                        // Dismissing a dialog whose activity is finishing or destroyed can throw,
                        // so the dismiss is skipped in that case.
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtils.d("inProgress:" + progress);
                        // The fraction is scaled and truncated to a whole percent, e.g. 0.456
                        // becomes 45 and the dialog reads with "45%".
                        mDialog.setContent(mContext.getString(R.string.upload_progress, ((int) (progress * 100)) + "%"));
                    }
                });
    }


}
