/*
 * Posts an operation flag and a resource's type, id and name, along with the URLConstants default
 * parameters, to the URL given at construction. The caller's StringCallback gets the result
 * through onResponse in both outcomes: an empty string when the server's flag is 1 and "fail"
 * otherwise. onError is used only for failures the library raises itself. No running flag is kept,
 * so repeated calls each post a separate request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UpdateBrowseAndZanCountProtocol {

    private Activity mContext;
    private String mUrl;
    private StringCallback mNetWorkCallBack;

    public UpdateBrowseAndZanCountProtocol(Activity context, String url, StringCallback callBack) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = callBack;
    }

    public void load(String opflag, String resType, String id, String resName) {
        // Without a network connection nothing is sent and the caller hears nothing back.
        if (!NetUtils.isNetworkConnected())
            return;
        Map<String,String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("opflag",""+opflag);
        params.put("resType",""+resType);
        // The id argument goes out under the key resId; each value is prefixed with "", so a null
        // argument is sent as "null".
        params.put("resId",""+id);
        params.put("resName",""+resName);

        OkHttpUtils
                .post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public String parseNetworkResponse(Response response, int id) {
                        try {
                            String json = response.body().string();
                            LogUtils.d(json);
                            JSONObject jsonObject = new JSONObject(json);
                            // Only a present flag equal to 1 counts as success; a null flag, any
                            // other number, or a parse exception returns "fail".
                            if (!jsonObject.isNull("flag")) {
                                if (jsonObject.getInt("flag") == 1) {
                                    return "";
                                }

                                jsonObject.getString("message");

                            }
                            return "fail";
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "fail";
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e);
                        // Forwarded unchanged after logging, so the caller sees the library's own
                        // call, exception and id.
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });

    }

}
