/*
 * Fetches the list of audio type names with a GET request and passes it to a NetWorkCallBack. load
 * checks connectivity and an in-flight flag. parseNetworkResponse converts the body into a list of
 * strings, and onResponse or onError clears the flag before forwarding the result. Each instance
 * has at most one request outstanding.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class ShuWuListenBookCatelogProtocol {

    /**
     * Set when a request starts and cleared only by the completion callbacks; while it is set,
     * load ignores new calls.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private int mFlag;
    private NetWorkCallBack<List<String>> mNetWorkCallBack;

    public ShuWuListenBookCatelogProtocol(Activity context, NetWorkCallBack<List<String>> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }


    /**
     * When there is no network, the toast is the only effect: the flag stays clear and the
     * callback is not called; a call made during a pending request is dropped without notice.
     */
    public void load() {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        OkHttpUtils
                .get()
                .url("https://rural-library.example/api/CommonRes/GetAudioTypes")
                .build()
                .execute(new Callback<List<String>>() {

                    @Override
                    public List<String> parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();
                        LogUtils.d(str);

                        List<String> catalogs = new ArrayList<>();

                        // parseData must return JSON array text; otherwise the JSONArray
                        // constructor throws and the request ends in onError.
                        String serverData = URLConstants.parseData(str);

                        JSONArray jsonArray = new JSONArray(serverData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // JSON null entries are kept as Java null, so ["a", null] yields ["a",
                            // null] rather than ["a", "null"].
                            catalogs.add(jsonArray.isNull(i) ? null : jsonArray.getString(i));
                        }

                        return catalogs;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<String> response, int id) {
                        // Clearing the flag before the callback lets the caller trigger a new load
                        // from within onResponse.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }


}
