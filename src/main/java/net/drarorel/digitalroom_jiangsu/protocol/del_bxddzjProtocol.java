/*
 * Deletes one record by Id through a GET to the DeleteZiJian endpoint and reports the outcome as a
 * string to the supplied callback. load checks connectivity, then a running flag, and then sends
 * the request. The response body is parsed into "" on success or "fail" otherwise, and both the
 * success and the error path release the flag before notifying the caller.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class del_bxddzjProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;
    private boolean mIsRunning;

    public del_bxddzjProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    /**
     * The network check comes before the running check, so an offline tap shows the toast even
     * while a request is pending.
     */
    public void load(String id) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) return;
        mIsRunning =true;

        Map<String, String> params = new HashMap<>();
        params.put("Id", id);
        GetBuilder builder = OkHttpUtils.get().url("https://farmportal.example/BXDD/DeleteZiJian");
        builder.params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int i) {
                try {

                    String s  = response.body().string();
                    LogUtils.d(s);
                    JSONObject object = new JSONObject(s);
                    // The result is "" only when flag is present and equals 1. A missing or null
                    // flag, any other value, or a body that fails to parse gives "fail"; for
                    // example, {"flag":0} yields "fail".
                    if (!object.isNull("flag"))
                        if (object.getInt("flag")==1)
                        {
                            return "";
                        }
                        else
                        {
                            object.getString("message");
                            return "fail";
                        }
                    return "fail";

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "fail";
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The flag is cleared before the caller is notified, so a new load can start from
                // inside the caller's error handling.
                mIsRunning =false;
                mNetWorkCallBack.onError(call, e);
            }

            // A "fail" result still arrives here rather than in onError, so the caller has to
            // compare the string to tell a refused delete from a success.
            @Override
            public void onResponse(String response, int id) {
                mIsRunning =false;

                mNetWorkCallBack.onResponse(response);
            }

        });
    }
}
