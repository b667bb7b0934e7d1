/*
 * Fetches one user's score for one activity with a GET carrying userName and actId, and reports
 * the outcome to the StringCallback given at construction. load checks connectivity and a busy
 * flag, the anonymous Callback turns the JSON body into a plain string, and its onError or
 * onResponse clears the flag before forwarding. One instance runs at most one request at a time,
 * and a load made while one is pending is dropped with no callback.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPersonalExcersiceCenterPingFenApiProtocol {
    private Activity mContext;
    /**
     * Set just before a request is sent and cleared only in onError or onResponse, so a request
     * that never completes keeps every later load from running.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public GetPersonalExcersiceCenterPingFenApiProtocol(Activity context,
                                                        StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String userName,String actId) {
        // When offline the user sees a toast and the callback is never called.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("actId", actId);
        GetBuilder builder = OkHttpUtils.get().url("https://service.example/api/Activityinfo/GetActScorePersonal");
        builder.params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String getResult = response.body().string();
                LogUtils.d( getResult);
                JSONObject jsonObject = new JSONObject( getResult);
                // An exception thrown here is routed by the HTTP library to onError instead of
                // onResponse.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.modification_photo_fail));
                }
                int flag = jsonObject.getInt("flag");
                // For example flag 1 with data "92" yields the text 92; any other flag reaches
                // onResponse as the literal fail, so callers must compare against that string.
                if(flag==1) {
                    return jsonObject.getString("data");
                }else{
                    // throws when the response carries no message
                    jsonObject.getString("message");
                    return "fail";
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The flag is cleared before forwarding, so the caller may start a new load from
                // inside its own handler.
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e,id);
            }

            @Override
            public void onResponse(String post, int id) {
                LogUtils.d( "上传完成:" + post);
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post,id);
            }
        });
    }
}
