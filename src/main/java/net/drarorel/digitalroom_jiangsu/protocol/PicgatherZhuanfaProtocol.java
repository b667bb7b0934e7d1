/*
 * Reports a repeat of one work to the server as a form POST carrying its workId and relays the
 * result to a NetWorkCallBack. The offline check, with its toast, runs before the pending check.
 * mIsRunning is cleared in both callbacks before the caller is told, so the next load can go
 * through.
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

public class PicgatherZhuanfaProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private int mFlag;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public PicgatherZhuanfaProtocol(Activity context,
                                  NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }
    public void load(String workId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        Map<String,String> map=new HashMap<>();
        map.put("workId",workId);

        OkHttpUtils
                .post()
                .url("http://gallery.example/bchzj/api/WorkApi/RepeatWork")
                .params(map)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read and logged but never parsed, so any reply the server
                        // returns, whatever it says, reaches onResponse as an empty string.
                        // Reading the body consumes it, so it cannot be read a second time here.
                        LogUtils.d(response.body().string());
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });

    }
}
