/*
 * Posts one resource's details, together with the default parameters from URLConstants, to the URL
 * given at construction, and passes the outcome to the caller's StringCallback. The inner callback
 * reduces the server's JSON to an empty string when flag is 1 and to "fail" in every other case,
 * including unreadable JSON. A request the server rejects therefore still arrives through
 * onResponse rather than onError. Each load sends its own request, and nothing stops several from
 * running at once.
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

public class UpdateBookStoreStatusProtocol {

    private Activity mContext;
    private String mUrl;
    private StringCallback mNetWorkCallBack;

    public UpdateBookStoreStatusProtocol(Activity context, String url, StringCallback callBack) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = callBack;
    }

    public void load(String userName, String resType, String resId, String resName, String resAuthor, String resCover) {
        // With no network the call is dropped silently, and neither callback method runs.
        if (!NetUtils.isNetworkConnected())
            return;
        Map<String,String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // Concatenating with "" turns a null argument into the text "null" instead of putting a
        // null value in the map; the same holds for every field below.
        params.put("userName",""+userName);
        params.put("resType",""+resType);
        params.put("resId",""+resId);
        params.put("resName",""+resName);
        params.put("resAuthor",""+resAuthor);
        params.put("resCover",""+resCover);



        OkHttpUtils
                .post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public String parseNetworkResponse(Response response, int id) {
                        // A missing or null flag, a flag other than 1, or any exception while
                        // reading or parsing the body all end in "fail".
                        try {
                            String json = response.body().string();
                            LogUtils.d(json);
                            JSONObject jsonObject = new JSONObject(json);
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
                        // Because parseNetworkResponse catches its own exceptions, only failures
                        // raised by the library itself are forwarded here.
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
