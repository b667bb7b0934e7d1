/*
 * Fetches the list of ProvinceBean entries by GET, using only the default parameters, and passes
 * it to a Page.NetWorkCallBack. Gson parses the whole body as a JSON array, and the parsed list is
 * both kept in mList and handed to onResponse. Each load call sends a new request, and there is no
 * connectivity check or guard against overlapping calls.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ProvinceBean;

import okhttp3.Call;
import okhttp3.Response;

public class GETDaTiCityProtocol {
    private String mUrl;
    private Page.NetWorkCallBack<ProvinceBean> mNetWorkCallBack;
    private List<ProvinceBean> mList;
    private Gson gson;

    public GETDaTiCityProtocol(String requestUrl, Page.NetWorkCallBack<ProvinceBean> netWorkCallBack) {
        mUrl = requestUrl;
        mNetWorkCallBack = netWorkCallBack;
        gson = new Gson();
    }

    public void load() {
        HashMap<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        GetBuilder builder = OkHttpUtils.get().url(mUrl);
        builder.params(map).build().execute(new Callback<List<ProvinceBean>>() {
            @Override
            public List<ProvinceBean> parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                // The body must be a JSON array. An object or other text makes Gson throw, and
                // that exception reaches onError instead of onResponse.
                Type type = new TypeToken<List<ProvinceBean>>() {
                }.getType();
                mList = gson.fromJson(json, type);//Json转为javabean

                return mList;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are logged and forwarded unchanged, so the callback sees transport
                // failures and parse failures alike.
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<ProvinceBean> response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
