/*
 * Asks the URL given to the constructor for a resource's read and like counts, with the default
 * params plus resType, resId and resName. The parse step swallows its own exceptions and returns
 * the body only when flag is 1, and the text "fail" in every other case, so a bad reply reaches
 * the StringCallback's onResponse, not its onError. With no network, load returns quietly.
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

/**
 * 获取阅读量，点赞量
 */
public class GetBrowseAndZanCountProtocol {

    private String mUrl;
    private StringCallback mNetWorkCallBack;

    private Activity mContext;

    public GetBrowseAndZanCountProtocol(Activity context, String url, StringCallback call) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = call;
    }


    public void load(String resType, String resId, String resName) {

        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        /**参数样式**/
        Map<String, String> map = new HashMap<String, String>();
        URLConstants.addDefaultParams(map);
        // A null argument becomes the text "null" through the concatenation and is sent that way.
        map.put("resType", ""+resType);
        map.put("resId", ""+resId);
        map.put("resName", ""+resName);

        GetBuilder builder = OkHttpUtils.get().url(mUrl);
        builder.params(map).build().execute(new StringCallback() {
            @Override
            public String parseNetworkResponse(Response response, int i) {

                try {
                    String string = response.body().string();
                    LogUtils.d(string);
                    JSONObject object = new JSONObject(string);

                    // With flag 0, for example, the code falls through to the "fail" return.
                    if (!object.isNull("flag")) {
                        /*下面写参数为null抛出去的异常 默认参数为错误的返回string*/
                        if (object.getInt("flag") == 1) {
                            return string;
                        }
                        object.getString("message");
                    }
                    // Also covers a missing or JSON null flag.
                    return "fail";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only reached after a caught exception.
                return "fail";
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e);
                // Called for failures outside the parse step, such as a lost connection; the id is
                // passed along.
                mNetWorkCallBack.onError(call,e ,id);
            }

            @Override
            public void onResponse(String response, int id) {
                // Logged at error level whether the result is the body or "fail".
                LogUtils.e(response);
                mNetWorkCallBack.onResponse(response , id);
            }
        });


    }
}
