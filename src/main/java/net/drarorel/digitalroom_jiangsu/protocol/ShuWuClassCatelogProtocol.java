/*
 * Fetches the list of audio course category names with a GET request and passes it to a
 * NetWorkCallBack. load checks connectivity and an in-flight flag, parseNetworkResponse turns the
 * response body into a list of strings, and onResponse or onError clears the flag before
 * forwarding the result. Each instance sends at most one request at a time.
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

public class ShuWuClassCatelogProtocol {

    /**
     * Set when a request is sent and cleared only in onResponse or onError; while it is set, load
     * returns without sending anything.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private int mFlag;
    private NetWorkCallBack<List<String>> mNetWorkCallBack;

    public ShuWuClassCatelogProtocol(Activity context, NetWorkCallBack<List<String>> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }


    /**
     * With no network it only shows a toast and returns, so the callback is never invoked; a call
     * made while a request is in flight is dropped without any callback.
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
        OkHttpUtils.get()
                .url("https://rural-library.example/api/CommonRes/GetAudioCourseTypes")
                .build()
                .execute(new Callback<List<String>>() {

                    @Override
                    public List<String> parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();
                        LogUtils.d(str);

                        List<String> catalogs = new ArrayList<>();

                        // The text returned by parseData must be a JSON array, otherwise the
                        // JSONArray constructor throws and the request ends in onError.
                        String serverData = URLConstants.parseData(str);

                        JSONArray jsonArray = new JSONArray(serverData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The isNull check keeps a JSON null as a Java null, so ["A", null]
                            // becomes ["A", null]; getString alone would return the text "null"
                            // instead.
                            String bookCatalog = jsonArray.isNull(i) ? null : jsonArray.getString(i);
                            catalogs.add(bookCatalog);
                        }

                        return catalogs;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The flag is cleared before forwarding, so the caller may call load again
                        // from inside its error handler.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<String> response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }


}
