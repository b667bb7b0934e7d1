/*
 * Sends an aid and a flag to a fixed audio-record endpoint and reports the result to the caller's
 * StringCallback. A running flag admits one request at a time, and both completion paths clear it
 * before forwarding. Success, meaning flag 1, arrives as an empty string in onResponse. Every
 * other outcome is thrown from parseNetworkResponse and arrives in onError. Without a network, a
 * toast is shown and nothing is sent.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能：更新听书播放记录
 */

public class UpdateListenBookPlayCountProtocol {

    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;

    public UpdateListenBookPlayCountProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load(String aid, String flag) {

        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        // Repeated calls while a request is pending are dropped, not queued.
        if (mIsRunning)
            return;

        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("flag", flag);

        OkHttpUtils
                .post()
                .url("https://reading-room.example/api/CommonRes/UpdateAudioRecord")
                .params(params)
                .build()
                .execute(new Callback<String>() {


                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jsonObject = new JSONObject(json);

                        // A null or missing flag fails with the localized commit_fail text.
                        if (jsonObject.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        if (jsonObject.getInt("flag") == 1) {
                            return "";
                        }
						// Any other flag value throws with the server's message as the exception
						// text.
						String err = jsonObject.getString("message");
						throw new Exception(err);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared before forwarding, so the caller may start another load from
                        // inside its own onResponse.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }
}
