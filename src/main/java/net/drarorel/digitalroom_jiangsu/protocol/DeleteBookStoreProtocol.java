/*
 * Posts a set of ids, with the default parameters, to a delete URL chosen by the caller and relays
 * the outcome to a StringCallback. There is no busy flag, dialog or offline toast, so overlapping
 * calls each send a request and an offline call is dropped silently. The parser absorbs every
 * parsing failure into the string fail, so onResponse carries both success and rejection.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class DeleteBookStoreProtocol {

    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    /**
     * The endpoint is given by the caller, so one class can serve several delete URLs.
     */
    private String mUrl;

    public DeleteBookStoreProtocol(Activity context, String url, StringCallback stringCallback) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = stringCallback;
    }

    public void load(String ids) {
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // String concatenation turns a null ids into the text null instead of failing.
        params.put("ids", "" + ids);
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url(mUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) {
                        // Every exception here, including non-JSON bodies, is caught and ends in
                        // fail, so onError sees only failures outside this parser. {"flag":1}
                        // returns the whole body; any other body returns fail.
                        try {
                            String body = response.body().string();
                            LogUtils.d(body);
                            JSONObject json = new JSONObject(body);
                            if (!json.isNull("flag")) {
                                int flag = json.getInt("flag");
                                if (flag == 1) {
                                    return body;
                                } else {
                                    String reason = json.getString("message");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "fail";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Nothing to reset, so the error is only logged and forwarded with its id.
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Both the full body and fail arrive here; callers tell them apart by
                        // comparing with fail.
                        LogUtils.e(response);
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }
}
