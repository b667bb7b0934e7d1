/*
 * Posts a user name with a resource's type, id and name, plus the URLConstants default parameters,
 * to the URL supplied at construction. The server's JSON is reduced to an empty string when flag
 * is 1 and to "fail" otherwise, and both reach the caller's onResponse. A rejection that carries a
 * message also shows that message as a toast. Calls are not serialized; each load posts
 * independently.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UpdateDakaProtocol {

    private Activity mContext;
    private String mUrl;
    private StringCallback mNetWorkCallBack;

    public UpdateDakaProtocol(Activity context, String url, StringCallback callBack) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = callBack;
    }

    public void load(String userName, String resType, String resId, String resName) {
        // No network means no request, no toast and no callback.
        if (!NetUtils.isNetworkConnected())
            return;
        Map<String,String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // The "" prefix turns null arguments into the text "null" for every field.
        params.put("userName",""+userName);
        params.put("resType",""+resType);
        params.put("resId",""+resId);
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
                            if (!jsonObject.isNull("flag")) {
                                if (jsonObject.getInt("flag") == 1) {
                                    return "";
                                }

                                // When flag is present but not 1, the server's message is shown as
                                // a toast before "fail" is returned. If message is absent,
                                // getString throws and the catch returns "fail" without a toast.
                                ToastUtil.showMessage(""+jsonObject.getString("message"));

                            }
                            return "fail";
                        } catch (Exception e) {
                            // Any parse or read failure also yields "fail", so onResponse is still
                            // the path taken.
                            e.printStackTrace();
                            return "fail";
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e);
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
