/*
 * Loads a list of strings for a filter and two names, serving the last saved copy first and then a
 * fresh one from the network. load reads the JSON cached under the URL in SharedPreferences and,
 * if present, delivers it at once. It then always sends a GET with the default parameters plus
 * type, kindname and proname. The reply is unwrapped by URLConstants.parseData, saved back to the
 * cache, parsed and delivered, so a caller with a cached copy gets onResponse twice for one load.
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

import okhttp3.Call;
import okhttp3.Response;

/**
 * 学科协议
 */
public class JGHQDisciplineProtocol {

    /**
     * Holds whichever list was delivered last, cached or fresh.
     */
    private List<String> mList;
    private String mUrl;
    private Page.NetWorkCallBack<String> mNetWorkCallBack;
    public JGHQDisciplineProtocol(String url, Page.NetWorkCallBack<String> netWorkCallBack){
        super();
        this.mUrl = url;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String filter,String kindname,String proname) {
        // The cache key is the URL alone, so a list saved for one set of filters is delivered
        // first for any other set too.
        String json = SharedPreferences.getInstance().getString(mUrl, null);
        if(json !=null){
            mList = new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType());
            mNetWorkCallBack.onResponse(mList);
        }

        Map<String, String> params = new HashMap<>();

        // Defaults go in first, and the three values put below replace any default with the same
        // key.
        URLConstants.addDefaultParams(params);
        params.put("type", filter);
        params.put("kindname", kindname);
        params.put("proname", proname);
        OkHttpUtils.get()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new Callback<List<String>>() {

                    @Override
                    public List<String> parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonStr = response.body().string();
                        jsonStr = URLConstants.parseData(jsonStr);
                        SharedPreferences.getInstance().putString(mUrl, jsonStr);

                        // The fresh text is saved for the next load and replaces the list
                        // delivered from the cache.
                        mList = new Gson().fromJson(jsonStr, new TypeToken< List<String>>(){}.getType());
                        return mList;
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // Errors reach the caller even when a cached list was already delivered
                        // for this load.
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call,e);
                    }

                    @Override
                    public void onResponse(List<String> response,int id) {
                        mNetWorkCallBack.onResponse(response);
                    }

                });

    }
}
