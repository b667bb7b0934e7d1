/*
 * Submits a rating for a resource (user, score, resource type, id and name) as a form POST and
 * forwards the outcome to the caller's StringCallback. The dialog text is set once in the
 * constructor, and each load only shows the dialog. A running flag blocks overlapping submissions.
 * The reply counts as success only when flag is 1; otherwise the message field is shown as a toast
 * and thrown so it reaches onError. The dialog is dismissed as soon as the body is read and again
 * in the final callback, and the caller is notified last.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 提交资源评分
 */

public class AddPingFenApiProtocol {

    private Activity    mContext;
    private LoadDialog  mDialog;
    private boolean     mIsRunning;
    private StringCallback mNetWorkCallBack;

    public AddPingFenApiProtocol(Activity activity, StringCallback netWorkCallBack) {
        this.mContext = activity;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(activity);
        // The text is set only here, so every later load shows this same "请稍后" text.
        mDialog.setContent("请稍后");
    }

    public void load(String userName, String score, String resType, String resId, String resName){
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("score", score);
        map.put("resType", resType);
        map.put("resId", resId);
        map.put("resName", resName);


        PostFormBuilder builder = OkHttpUtils.post();
        builder
                .url("https://ratings.service.example/api/CommonRes/AddResScore")
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        // The dialog is closed as soon as the body is read, before the JSON is
                        // checked, so it is already gone when a failure is reported.
                        mDialog.dismiss();
                        JSONObject json = new JSONObject(result);
                        // A missing or null flag fails with the modification_photo_fail string
                        // resource as its message.
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.modification_photo_fail));
                        }
                        int flag = json.getInt("flag");
                        // Any flag other than 1, e.g. 0, toasts the server's message and passes
                        // the same text to onError.
                        if (flag != 1) {
                            String msg = json.getString("message");
                            ToastUtil.showMessage(msg);
                            throw new Exception(msg);
                        }
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The flag is cleared and the dialog closed before the caller is notified,
                        // so the caller can start a new submission from its handler.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The logged response is the empty string returned on success.
                        LogUtils.d("上传完成:" + response);
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response, id);

                    }

                });

    }

}
