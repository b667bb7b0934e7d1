/*
 * Asks the URL given to the constructor for a resource's collection status, sending the default
 * params plus userName, resId and resName. parseNetworkResponse catches its own exceptions and
 * returns either the body, when flag is 1, or the literal "fail", so the StringCallback's
 * onResponse has to tell these two apart. Without a network, load returns with no callback.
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
 *
 * 获取资源收藏状态
 */
public class GetBookStoreStatusProtocol {

    private String mUrl;
    private StringCallback mNetWorkCallBack;

    private Activity mContext;

    public GetBookStoreStatusProtocol(Activity context, String url, StringCallback call) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = call;
    }

    public void load(String userName, String resId, String resName) {

        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        /**参数样式**/
        Map<String, String> map = new HashMap<String, String>();
        URLConstants.addDefaultParams(map);
        // Concatenating with "" turns a null argument into the text "null", so nulls are sent
        // rather than dropped.
        map.put("userName", ""+userName);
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

                    // A flag of 1, given as a number or as a numeric string, is the only case that
                    // returns the body.
                    if (!object.isNull("flag")) {
                        /*下面写参数为null抛出去的异常 默认参数为错误的返回string*/
                        if (object.getInt("flag") == 1) {
                            return string;
                        }
                        object.getString("message");
                    }
                    // Reached when flag is missing, JSON null or any value other than 1.
                    return "fail";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only after an exception was caught above.
                return "fail";
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e);
                // onError still carries failures that happen outside parseNetworkResponse, such as
                // a connection that could not be made.
                mNetWorkCallBack.onError(call,e ,id);
            }

            @Override
            public void onResponse(String response, int id) {
                // The result, "fail" included, is logged at error level before being passed on.
                LogUtils.e(response);
                mNetWorkCallBack.onResponse(response , id);
            }
        });


    }
}
