/*
 * Loads the discipline list with a cache-then-network pattern keyed by the request URL. load first
 * reads any stored JSON from SharedPreferences and, if present, reports it to the callback at
 * once. It then always requests the URL, stores the processed reply under the same key and reports
 * it again. A caller can thus get onResponse twice per load (cached, then fresh data), or cached
 * data followed by onError; there is no running guard, so repeated calls send repeated requests.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;

import okhttp3.Call;
import okhttp3.Response;

public class DisciplineProtocol {

    private String mUrl;
    private List<FirstDiscipline> mList;
    private Page.NetWorkCallBack<FirstDiscipline> mNetWorkCallBack;

    public DisciplineProtocol(String url, Page.NetWorkCallBack<FirstDiscipline> netWorkCallBack) {
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        // The cache key is the full URL, so instances with different URLs keep separate caches.
        String json = SharedPreferences.getInstance().getString(mUrl, null);
        if (json != null) {
            Gson gson = new Gson();
            mList = gson.fromJson(json, new TypeToken<List<FirstDiscipline>>() {
            }.getType());
            mNetWorkCallBack.onResponse(mList);
        }
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        OkHttpUtils.get().url(mUrl).
                params(params).build().execute(new Callback<List<FirstDiscipline>>() {
            @Override
            public List<FirstDiscipline> parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                // The stored text is the output of parseData, the same shape the cached path above
                // deserializes, so both paths yield a List<FirstDiscipline>.
                result = URLConstants.parseData(result);
                SharedPreferences.getInstance().putString(mUrl, result);
                Gson gson = new Gson();
                mList = gson.fromJson(result, new TypeToken<List<FirstDiscipline>>() {
                }.getType());
                return mList;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e);
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(List<FirstDiscipline> response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
