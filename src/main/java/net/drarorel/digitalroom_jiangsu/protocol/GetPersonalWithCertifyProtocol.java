/*
 * Sends a GET to a caller-supplied URL with the default parameters plus username and withAuth, and
 * an Authorization header holding the given token. The anonymous StringCallback reduces the reply
 * to either the full JSON text or the word fail, then forwards it to the caller's StringCallback.
 * No busy flag is kept, so each load sends its own request. When offline, load returns without a
 * toast or any callback.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPersonalWithCertifyProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private String mUrl;

    public GetPersonalWithCertifyProtocol(Activity context, String url,StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mUrl = url;
    }

    public void load(String userName,String withAuth,String auth_token) {
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Defaults are added first, so the username and withAuth values put afterwards replace any
        // default under the same key.
        URLConstants.addDefaultParams(params);
        // Concatenation with an empty string turns a null argument into the text null.
        params.put("username", "" +  userName);
        params.put("withAuth", "" +  withAuth);
        GetBuilder builder = OkHttpUtils.get().url(mUrl);
        builder.params(params).addHeader("Authorization",auth_token).build().execute(new StringCallback() {
            @Override
            public String parseNetworkResponse(Response response, int id) {
                // Read and parse errors are caught here, so they arrive at onResponse as fail
                // rather than at onError.
                try{
                    String postResult = response.body().string();
                    LogUtils.d( postResult);
                    JSONObject jsonObject = new JSONObject(postResult);
                    if (jsonObject.isNull("flag")) {
                        return "fail";
                    }
                    if(jsonObject.getInt("flag")!=1){
                        jsonObject.getString("message");
                        return "fail";

                    }
                    // Success returns the whole body, flag included, not just a data field.
                    return postResult;
                }catch(Exception e){
                    e.printStackTrace();
                }
                return "fail";
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e);
                mNetWorkCallBack.onError(call,e,id);
            }

            @Override
            public void onResponse(String s, int id) {
                LogUtils.e(s);
                mNetWorkCallBack.onResponse(s,id);
            }
        });
    }
}
