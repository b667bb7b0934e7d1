/*
 * Submits a score record for a user by POSTing the user name, activity id, score, time and remark,
 * merged with the shared default parameters. It relays the outcome to a StringCallback. One
 * request runs at a time per instance, guarded by mIsRunning and reset in both completion
 * callbacks. Success carries no payload and delivers an empty string to onResponse.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class JiangSuTongjiApiProtocol {

    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;

    public JiangSuTongjiApiProtocol(Activity activity, StringCallback callBack) {
        mContext = activity;
        mNetWorkCallBack = callBack;
    }


    public void load(String username,String activityID,String score,String dateTime,String remark) {
        if (!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if (mIsRunning == true) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Defaults go in first, so any default that shares a key with the fields below is
        // overwritten by them.
        URLConstants.addDefaultParams(params);
        params.put("userName", username);
        params.put("activityId", activityID);
        params.put("score", score);
        params.put("addTime", dateTime);
        params.put("remark", remark);
        OkHttpUtils.post().url("https://platform.example/api/JiFen/HandleJiFen").params(params)
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                String data=response.body().string();
                LogUtils.d(data);
                JSONObject jsonObject = new JSONObject(data);
                // A missing flag fails with the localized commit_fail text rather than the raw
                // body.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }
                int flag = jsonObject.getInt("flag");
                // Any flag other than 1 toasts the server's message and throws it, so onError
                // receives that text as the exception message.
                if (flag != 1) {
                    String reason = jsonObject.getString("message");
                    ToastUtil.showMessage(reason);
                    throw new Exception(reason);
                }
                return "";

            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                mIsRunning = false;
                // The callback's own id argument is forwarded unchanged.
                mNetWorkCallBack.onError(call, e, i);
            }

            @Override
            public void onResponse(String s, int i) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(s, i);
            }
        });
    }

}
