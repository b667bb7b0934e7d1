/*
 * Sends an activity status update for a user, chosen by opflag, to a fixed endpoint and reports
 * the result to the caller's StringCallback. It follows the same load-then-callback flow as the
 * score submission: a connectivity check, the mIsRunning guard, a fixed dialog text, and three
 * plain form fields. It differs in that each dismiss runs only while the activity passed to the
 * constructor is neither finishing nor destroyed.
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

public class AddExcersiceCenterTongjiApiProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Set when a request starts and cleared in onError or onResponse; while it is true, load
     * returns without sending.
     */
    private boolean mIsRunning;

    public AddExcersiceCenterTongjiApiProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent("请稍后");
    }

    /**
     * opflag is sent exactly as given; this class places no limit on its values.
     */
    public void load(String username,String actId,String opflag) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        mDialog.show();

        // No default or user parameters are added; the map holds only these three keys.
        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        params.put("actId", actId);
        params.put("opflag", opflag);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/api/Activityinfo/UpdateActSta").params(params);
        builder.build().execute(new Callback<String>() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // The guard checks mContext, the activity given to the constructor, rather than
                // the dialog's own activity.
                if (!mContext.isFinishing() && !mContext.isDestroyed()) {
                    mDialog.dismiss();
                }
                mNetWorkCallBack.onError(call, e, id);
            }

            @Override
            public String parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                // An exception thrown here routes the call to onError instead of onResponse.
                String str = response.body().string();
                LogUtils.d(str);
                if (!mContext.isFinishing() && !mContext.isDestroyed()) {
                    mDialog.dismiss();
                }
                JSONObject jsonObject = new JSONObject(str);
                // Success needs an integer flag of 1; a missing flag fails with a fixed string
                // resource, and any other value fails with the reply's message, which is toasted
                // before being thrown.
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
                // This dismiss runs only while the activity is neither finishing nor destroyed.
                if (!mContext.isFinishing() && !mContext.isDestroyed()) {
                    mDialog.dismiss();
                }
                // The caller is notified after the dialog is closed.
                mNetWorkCallBack.onResponse(response, id);
            }
        });
    }
}
