/*
 * Fetches one video detail record by file name, checks the JSON status in the reply, and hands the
 * raw text to the caller only when that status is 1. load shows a toast when offline and ignores
 * calls while busy. The query carries the URLConstants defaults plus filename. Parsing runs before
 * onResponse, and a missing or non-1 flag is thrown there as an exception whose message comes from
 * a string resource or from the reply's reason field.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 获取书屋读视频详情
 */
public class GetShuWuReadVedioDetailProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;

    public GetShuWuReadVedioDetailProtocol(Activity context, NetWorkCallBack<String> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }

    public void load(String id) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;

        mIsRunning = true;
        String url = "https://bookroom-api.example/api/CommonRes/GetShiPinDetail";
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // Concatenation turns a null id into the text null instead of a null value.
        params.put("filename", "" + id);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                LogUtils.d(string);

                // A body that is not a JSON object makes this constructor throw, which also fails
                // the request.
                JSONObject jsonObject = new JSONObject(string);
                // isNull is true both when flag is absent and when it is JSON null, so either case
                // fails with the praise_fail text.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.praise_fail));
                } else {
                    // For example, a flag of 0 fails with the server's reason text; getString
                    // throws if reason is absent.
                    if (jsonObject.getInt("flag") != 1) {
                        String reason = jsonObject.getString("reason");
                        throw new Exception(reason);
                    }
                }
                // Only a reply with flag 1 gets here, and it is still passed on as the unparsed
                // string.
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Cleared before forwarding so the caller can retry from onError, including after
                // a flag check failure.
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
