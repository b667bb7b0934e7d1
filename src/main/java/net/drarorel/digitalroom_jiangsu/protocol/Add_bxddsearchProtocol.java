/*
 * Sends a VoteId to the server by GET and reports the outcome to a NetWorkCallBack as a string: ""
 * when the JSON reply has flag 1, and "fail" for anything else. The mIsRunning field keeps
 * requests from overlapping: load sets it before sending, and onError and onResponse clear it, so
 * a load made while one is pending is dropped. When there is no network, a toast is shown and no
 * callback follows.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class Add_bxddsearchProtocol {

    private int mFlag;
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;


    public Add_bxddsearchProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }


    /**
     * Returns with no callback at all when offline or when an earlier request is still pending, so
     * a caller must not count on one callback per call.
     */
    public void load(final String voteId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        //如果调用还没返回先return
        if (mIsRunning) {
            return;
        }

        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        params.put("VoteId", voteId);


        OkHttpUtils.get()
                .url("https://reading.example/BXDD/AddSearchNum")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    // Its return value becomes the response handed to onResponse: a body of
                    // {"flag":1} gives "", while {"flag":0,"message":"x"} gives "fail".
                    @Override
                    public String parseNetworkResponse(Response response, int i) throws Exception {
                        // A read or JSON error is caught here and returns "fail", the same value as
                        // a failed flag, so onResponse still runs.
                        try {
                            String html = response.body().string();
                            LogUtils.d(html);
                            JSONObject jsonObject = new JSONObject(html);
                            // isNull is true both for a missing key and for an explicit JSON null,
                            // so either one ends in "fail".
                            if (!jsonObject.isNull("flag")) {
                                int flag = jsonObject.getInt("flag");
                                if (flag == 1) {
                                    //成功
                                    return "";
                                } else {
                                    String message = jsonObject.getString("message");
                                }
                            }
                            return "fail";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "fail";
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        mIsRunning = false;

                        mNetWorkCallBack.onError(call, e);

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Cleared before delegating so the callback can start another load at
                        // once.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);

                    }
                });


    }
}
