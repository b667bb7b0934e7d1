/*
 * Fetches the book category names with a GET request that carries a fixed "pro" query parameter,
 * and passes the list to a NetWorkCallBack. load checks connectivity and an in-flight flag before
 * sending. parseNetworkResponse turns the body into a list of strings, and onResponse or onError
 * clears the flag before forwarding the result. Each instance runs at most one request at a time.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class ShuWuCnkiBookCatelogProtocol {

    /**
     * Guards against overlapping requests: it is set in load and cleared only by the two
     * completion callbacks below.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private int mFlag;
    private NetWorkCallBack<List<String>> mNetWorkCallBack;

    public ShuWuCnkiBookCatelogProtocol(Activity context, NetWorkCallBack<List<String>> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }


    /**
     * Without a network it shows a toast and returns before the flag is set, so a later call can
     * still send; a call made during a running request is ignored and gets no callback.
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
        Map<String, String> params = new HashMap<String, String>();
        // The value is fixed and is sent on every request as a query parameter.
        params.put("pro", "jiangsu");

        OkHttpUtils
                .get()
                .url("https://rural-library.example/api/CommonRes/GetTuShuCategorysNew")
                .params(params)
                .build()
                .execute(new Callback<List<String>>() {

                    @Override
                    public List<String> parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();
                        LogUtils.d(str);

                        List<String> catalogs = new ArrayList<>();

                        // parseData must yield JSON array text; any other text makes the JSONArray
                        // constructor throw, and the failure reaches the caller through onError.
                        String serverData = URLConstants.parseData(str);

                        JSONArray jsonArray = new JSONArray(serverData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A JSON null stays a Java null in the list rather than becoming the
                            // text "null", so ["X", null] produces a two-element list whose second
                            // entry is null.
                            String bookCatalog = jsonArray.isNull(i) ? null : jsonArray.getString(i);
                            catalogs.add(bookCatalog);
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
                        // The flag is reset before the caller is notified, so the caller can start
                        // a new load from within onResponse.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }


}
