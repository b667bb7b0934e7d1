/*
 * Fetches one user's score for one shared resource by sending userName, resId, resType and resName
 * as GET query parameters, then passes the result to the StringCallback given at construction.
 * load refuses to start when offline or when its own earlier request has not finished. The
 * anonymous Callback parses the body, and whichever of onError or onResponse fires clears the busy
 * flag and forwards. Calls made while busy are ignored without any callback.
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

public class GetPersonalSourceCenterPingFenApiProtocol {
    private Activity mContext;
    /**
     * Guards load against overlapping requests and stays true from the send until either callback
     * runs.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public GetPersonalSourceCenterPingFenApiProtocol(Activity context,
                                                     StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String userName,String resId,String resType,String resName) {
        // Connectivity is checked before the busy flag, so an offline call shows a toast even
        // while a request is pending.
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
        params.put("resType", resType);
        params.put("resId", resId);
        params.put("resName", resName);

        GetBuilder builder = OkHttpUtils.get().url("https://service.example/api/CommonRes/GetResScorePersonal");
        builder.params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String getResult = response.body().string();
                LogUtils.d( getResult);
                JSONObject jsonObject = new JSONObject( getResult);
                // With no flag, the thrown exception carries a localized message and reaches the
                // caller through onError.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.modification_photo_fail));
                }
                int flag= jsonObject.getInt("flag");
                // Only flag 1 returns the data field; any other flag reaches onResponse as the
                // text fail.
                if(flag==1){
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
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e,id);
            }

            @Override
            public void onResponse(String post, int id) {
                LogUtils.d( "上传完成:" + post);
                // The flag is cleared before the caller runs, so the caller may start another load
                // from its handler.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post,id);
            }
        });
    }
}
