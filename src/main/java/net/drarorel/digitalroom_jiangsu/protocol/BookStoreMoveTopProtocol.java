/*
 * Posts userName, resType and ids with the default params to a URL supplied by the caller and
 * relays the outcome to the caller's StringCallback. The parse step maps the server's JSON reply
 * to a string: the full body when flag is 1, and "fail" for another flag, a missing flag, or a
 * body that can't be read or parsed. No pending-request guard is kept, and when offline, load
 * returns with no callback.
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

public class BookStoreMoveTopProtocol {

    private Activity mContext;
    private String mUrl;
    private StringCallback mNetWorkCallBack;


    public BookStoreMoveTopProtocol(Activity context, String url, StringCallback netWorkCallBack) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
    }


    public void load(String userName, String resType, String ids) {
        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Default params are added first, so any default that uses one of the three keys below is
        // overwritten.
        URLConstants.addDefaultParams(params);
        // Concatenating with "" turns a null argument into the text "null" instead of putting null
        // into the map.
        params.put("userName", "" + userName);
        params.put("resType", "" + resType);
        params.put("ids", "" + ids);

        OkHttpUtils.post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) {
                        try {
                            String html = response.body().string();
                            LogUtils.d(html);
                            JSONObject jsonObject = new JSONObject(html);
                            if (!jsonObject.isNull("flag")) {
                                int flag = jsonObject.getInt("flag");
                                if (flag == 1) {
                                    //成功
                                    return html;
                                } else {
                                    String message = jsonObject.getString("message");
                                }
                            }
                            return "fail";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "fail";
                    }

                    // The caller's StringCallback is used as a plain listener: its onError and
                    // onResponse are called directly, and its own parseNetworkResponse never runs.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e, i);

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        LogUtils.e(response);
                        mNetWorkCallBack.onResponse(response, i);
                    }
                });
    }
}
