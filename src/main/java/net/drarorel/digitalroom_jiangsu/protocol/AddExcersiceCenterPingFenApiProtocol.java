/*
 * Posts a user's score for an activity to a fixed endpoint and reports success or failure to the
 * caller's StringCallback. The dialog text is set once in the constructor. load sends only the
 * three given fields, without the default parameters added elsewhere. The callback dismisses the
 * dialog without checking the activity's state, and clears mIsRunning on both outcomes.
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

import org.json.JSONObject;

public class AddExcersiceCenterPingFenApiProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Set when a request starts and cleared in onError or onResponse; while it is true, load does
     * nothing.
     */
    private boolean mIsRunning;

    public AddExcersiceCenterPingFenApiProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
        // The text is fixed here, so every load call shows the same waiting message and no
        // progress percentage.
        mDialog.setContent("请稍后");
    }

    public void load(String userName,String score,String actId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning =true;

        mDialog.show();

        // Only these three keys are sent; no default or user parameters are merged in.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("score", score);
        params.put("actId", actId);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/api/Activityinfo/AddActScore").params(params);
        builder.build().execute(new Callback<String>() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e, id);
            }

            @Override
            public String parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                // The dialog is closed as soon as a body arrives, before the flag is checked.
                mDialog.dismiss();
                JSONObject jsonObject = new JSONObject(str);
                // A missing flag fails with a fixed string resource; any integer other than 1
                // fails with the reply's message, which is toasted and then thrown so onError
                // receives it too.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.modification_photo_fail));
                }
                if (jsonObject.getInt("flag") != 1) {
                    String msg = jsonObject.getString("message");
                    ToastUtil.showMessage(msg);
                    throw new Exception(msg);
                }

                // Success carries no data, so the caller's onResponse receives an empty string.
                return "";
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d("上传完成:" + response);
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response, id);
            }
        });
    }
}
