/*
 * Checks for the newest app version. load first replays any version info cached in
 * SharedPreferences, then requests the current record from the update endpoint and caches its data
 * field for the next run. The reply is a JSON envelope with flag, message and data, and
 * parseNetworkResponse accepts it only when flag equals 1. So one load can call onResponse twice:
 * once from the cache and once from the network. mIsRunning blocks overlapping requests and is
 * cleared when the request ends either way.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.VersionInfo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetNewestVersionInfoProtocol {
    /**
     * Preference key for the raw data JSON; parseNetworkResponse writes it and the start of load
     * reads it.
     */
    public static final String VERSION_INFO = "version_info";
    private Activity mContext;
    private NetWorkCallBack<VersionInfo> mNetWorkCallBack;
    private boolean mIsRunning;

    public GetNewestVersionInfoProtocol(Activity context, NetWorkCallBack<VersionInfo> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }

    public void load() {
        // Without a connection the user sees a toast, and neither cached nor fresh data is
        // delivered.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        // A second load while a request is in flight returns at once, without replaying the cache.
        if (mIsRunning) {
            return;
        }

        // Deliver the cached version info before requesting the latest one
        String str = SharedPreferences.getInstance().getString(VERSION_INFO, null);
        // The cached value is delivered synchronously on the caller's thread, before any network
        // work starts.
        if (!StringUtils.isEmpty(str)) {
            VersionInfo info = new Gson().fromJson(str, VersionInfo.class);
            mNetWorkCallBack.onResponse(info);
        }

        // The flag is set only after the cache replay and is cleared by onResponse or onError.
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        // type is the only query parameter; no default parameters are added here.
        params.put("type", "digitalroom_jiangsu");
        OkHttpUtils.get().url("https://platform.example/yptapi/api/AppUpdate/get_version")
                .params(params)
                .build()
                .execute(new Callback<VersionInfo>() {
                    @Override
                    public VersionInfo parseNetworkResponse(Response response, int id) throws Exception {
                        String content = response.body().string();
                        LogUtils.d(content);
                        JSONObject object = new JSONObject(content);
                        // isNull is true both when flag is absent and when it is JSON null, and
                        // either case fails with an empty message.
                        if (object.isNull("flag")) {
                            throw new Exception("");
                        }

                        // For example, {"flag":0,"message":"x"} throws with message x; only flag 1
                        // reaches the data step.
                        if (object.getInt("flag") != 1) {
                            String message = object.getString("message");
                            throw new Exception(message);
                        }

                        String versionInfo = object.getString("data");
                        // The cache is written before conversion, so the stored string is the raw
                        // data text whatever Gson then makes of it.
                        SharedPreferences.getInstance().putString(VERSION_INFO, versionInfo);
                        return new Gson().fromJson(versionInfo, VersionInfo.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(VersionInfo post, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(post);
                    }
                });
    }
}
