/*
 * Sends a user's resource identifiers to a URL supplied by the caller and reduces the JSON reply
 * to a single string for a StringCallback. load returns silently when offline. Otherwise it merges
 * the shared default parameters with userName, resType, resId and resName and issues a GET.
 * parseNetworkResponse returns the "data" field when "flag" equals 1, and the literal "fail" in
 * every other case. The callbacks forward to the caller unchanged, including the request id, and
 * no in-flight flag is kept, so overlapping calls each send their own request.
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

public class GetDaKaStatusProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private String mUrl;
    /**
     * The URL comes from the caller, so one class can serve any endpoint that answers in the
     * flag/data shape.
     */
    public GetDaKaStatusProtocol(Activity context, String url, StringCallback netWorkCallBack) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取
     */
    public void load(String userName, String resType, String resId,String resName){
        // Offline returns with no toast and no callback, so the caller hears nothing.
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Defaults are added first, so any of the four keys put below replaces a default with the
        // same name.
        URLConstants.addDefaultParams(params);

        // String concatenation turns a null argument into the text "null" rather than dropping the
        // key.
        params.put("userName", ""+userName);
        params.put("resType", ""+resType);
        params.put("resId", ""+resId);
        params.put("resName",""+resName);
        OkHttpUtils
                .get()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) {
                        try {
                            String str = response.body().string();
                            LogUtils.d(str);
                            JSONObject jsonObject = new JSONObject(str);
                            // Example: {"flag":1,"data":"abc"} yields "abc".
                            // {"flag":0,"message":"..."} falls through to "fail", and so does a
                            // body without a flag.
                            if(!jsonObject.isNull("flag")){
                                if(jsonObject.getInt("flag")==1){
                                    String datas = jsonObject.getString("data");
                                    return datas;
                                }else {
                                    String msg=jsonObject.getString("message");

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached on every path except flag 1, including JSON errors, so callers
                        // must compare the result against this literal rather than expect onError.
                        return "fail";
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e, i);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }

}
