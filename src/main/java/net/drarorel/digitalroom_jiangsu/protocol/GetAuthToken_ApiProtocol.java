/*
 * Posts username, password and grant type as a URL-encoded form to the token endpoint and passes
 * the raw reply text to the StringCallback given at construction. Parsing only requires the body
 * to be a JSON object; the caller reads the token from the returned text. There is no in-flight
 * flag, so repeated calls send repeated requests.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 *
 * 获取授权令牌
 */
public class GetAuthToken_ApiProtocol {

    private StringCallback mNetWorkCallBack;
    private Activity mContext;



    public GetAuthToken_ApiProtocol(Activity context, StringCallback listener) {
        mContext = context;
        mNetWorkCallBack = listener;
    }

    public void load(String userName, String password, String grantType) {

        // Without a network the caller only sees a toast; neither callback method runs.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);

            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        params.put("grant_type", grantType);
        // The three params go into the form body; the content type header is set explicitly on the
        // request.
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://service.example/api/GetToken")
                .addHeader("Content-Type", "application/x-www-form-urlencoded");
        builder.params(params).build().execute(new Callback<String>() {


            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                // Building the JSONObject throws on a body that is not a JSON object, which sends
                // the call to onError instead of onResponse.
                JSONObject object = new JSONObject(string);
                String access_token = "";
                if (!object.isNull("access_token")) {
                    access_token = object.getString("access_token");
                }
                // The whole body is returned, not just the token.
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The request id is forwarded too, since StringCallback takes it in both methods.
                mNetWorkCallBack.onError(call, e , id);
            }

            @Override
            public void onResponse(String response, int id) {
                mNetWorkCallBack.onResponse(response , id);
            }
        });


    }


}
