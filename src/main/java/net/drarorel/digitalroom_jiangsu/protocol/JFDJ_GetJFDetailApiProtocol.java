/*
 * Fetches a user's points detail between a start time and an end time with an authorised GET, and
 * passes the raw JSON text to the StringCallback given at construction. load stops when offline or
 * busy, reads auth_token from SpUtils for the Authorization header, and sends the user, the time
 * range and fixed paging values. The anonymous callback forwards only replies whose flag is 1 and
 * clears the busy flag whichever way the request ends.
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
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 个人积分详细信息
 */

public class JFDJ_GetJFDetailApiProtocol {
    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    /**
     * Prevents a second request while one is pending; set in load and cleared in onError and
     * onResponse.
     */
    private boolean mIsRunning;

    public JFDJ_GetJFDetailApiProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 请求数据
     */

    public void load(String username, String starttime, String endtime) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        SpUtils spUtils = SpUtils.getInstance(mContext);
        // The stored token, or an empty string if none was saved, becomes the Authorization header
        // below.
        String auth_token = spUtils.getString("auth_token", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        // pageIndex and pageSize are both fixed at "1", so no other page can be requested through
        // this method.
        params.put("pageIndex", "1");
        params.put("pageSize", "1");
        OkHttpUtils.get()
                .url("https://portal.example/api/Jifen/GetJiFenDetailList")
                .params(params)
                .addHeader("Authorization", auth_token)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        JSONObject jobj = new JSONObject(jsonStr);
                        // Replies without a flag, or with a flag other than 1, throw here so that
                        // the request ends in onError; a server message is also toasted. Flag 1
                        // returns the body text unchanged.
                        if (jobj.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.modification_photo_fail));
                        else if (jobj.getInt("flag") != 1) {
                            final String message = jobj.getString("message");
                            ToastUtil.showMessage(message);
                            throw new Exception(message);
                        }
                        return jsonStr;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        e.printStackTrace();
                        // Cleared on failure as well as on success, so one failed request does not
                        // block later calls.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }
}
