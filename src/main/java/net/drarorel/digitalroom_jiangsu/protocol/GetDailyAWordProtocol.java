/*
 * Fetches the daily sentence from URLConstants.API_GETDAILYAWORD and hands it to a NetWorkCallBack
 * as a DailyRoot, which Gson builds from the whole response body. load takes no arguments and
 * sends the GET without any connectivity or in-flight check. The error callback clears mIsRunning,
 * forwards the failure and then logs it. The success callback clears mIsRunning, forwards the
 * parsed object and then logs it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.DailyRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetDailyAWordProtocol {
    OkHttpClient client;
    /**
     * One Gson instance is created here and reused for every response parse.
     */
    private Gson gson;
    private boolean mIsRunning;
    private Activity mContext;

    public GetDailyAWordProtocol(Activity context, NetWorkCallBack<DailyRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(){
        String url = "";

        try {
            url= URLConstants.API_GETDAILYAWORD;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new Callback<DailyRoot>() {

                    @Override
                    public DailyRoot parseNetworkResponse(Response response, int id) throws Exception {
                        String res = response.body().string();

                        // The full body is mapped onto DailyRoot. Malformed JSON throws out of
                        // parseNetworkResponse instead of returning a value.
                        return gson.fromJson(res, DailyRoot.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // The caller is told of the failure before the message is written to the
                        // error log.
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(DailyRoot post, int i) {
                        mIsRunning = false;
                        // The parsed object reaches the caller before the debug line, which prints
                        // its toString.
                        mNetWorkCallBack.onResponse(post);
                        Log.d("listen", "the result::" + post);
                    }
                });
    }
    private NetWorkCallBack<DailyRoot> mNetWorkCallBack;

}
