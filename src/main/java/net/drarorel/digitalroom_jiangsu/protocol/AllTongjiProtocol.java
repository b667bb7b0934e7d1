/*
 * Posts one usage-statistics record to the server and reports the outcome to a NetWorkCallBack.
 * load builds the parameters and sends them with OkHttpUtils; the callback first parses the body,
 * then ends in onError or onResponse. The mIsRunning flag, set by load and cleared by both end
 * callbacks, allows only one request at a time per instance.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 模块使用统计（如上传微视频 "wsp"），flag 为 1 时成功
 */
public class AllTongjiProtocol {
    /**
     * The only receiver of results; each sent request ends in exactly one of its onError or
     * onResponse calls.
     */
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;

    public AllTongjiProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String userName, String title, String module, String realName, String zoneCode,
                     String resId, String resType, String remark) {
        // Calls made offline or while a request is pending return at once with no callback, so a
        // caller cannot tell a skipped call from a slow one.
        if (!NetUtils.isNetworkConnected() || mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Default parameters go in first, so any later put with the same key replaces the default
        // value.
        URLConstants.addDefaultParams(params);
        params.put("userName", userName);
        params.put("title", title);
        params.put("module", module);
        params.put("realName", realName);
        params.put("zoneCode", zoneCode);
        params.put("resId", resId);
        params.put("resType", resType);
        params.put("remark", remark);
        OkHttpUtils.post().url(URLConstants.TONGJI_ALLMANAGE).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // OkHttp's response body can be read only once, so the text is kept in result for
                // logging, parsing and returning.
                String result = response.body().string();
                LogUtils.d(result);
                JSONObject object = new JSONObject(result);
                // Only flag 1 succeeds: {"flag":0} throws, a missing or null flag throws, and
                // non-JSON text already failed in the JSONObject constructor; the thrown message
                // is the raw body.
                if (object.isNull("flag") || object.getInt("flag") != 1) {
                    throw new Exception(result);
                }
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Clearing the flag before notifying lets the callback start another load straight
                // away.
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
