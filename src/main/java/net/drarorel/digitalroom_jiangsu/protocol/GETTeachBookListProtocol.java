/*
 * Loads the teach book list from mUrl in two stages: first, any JSON cached in SharedPreferences
 * under that same URL is parsed with Gson and handed straight to the listener. Then a GET with the
 * default params fetches fresh data, which is run through URLConstants.parsebookData, stored under
 * the URL and parsed again. A listener can therefore get onResponse twice for one load, once from
 * the cache on the calling thread and once from the network. Instances built with the same URL
 * share one cache entry.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 * 获取课本列表
 */
public class GETTeachBookListProtocol {
    /**
     * Used both as the request address and as the SharedPreferences key for the cached text.
     */
    private String mUrl;
    private Page.NetWorkCallBack<TeachBook> mNetWorkCallBack;
    /**
     * Holds the last parsed list, written first by the cache read and then by the network parse.
     */
    private List<TeachBook>mList;



    public GETTeachBookListProtocol(String url, Page.NetWorkCallBack<TeachBook> listener) {
        mUrl = url ;
        mNetWorkCallBack = listener;
    }


    public void load(boolean isFirstPage, String code, int type, String pageSize, String pageNo) {
        // A null result means nothing was cached yet, so only the network delivery happens.
        String result = SharedPreferences.getInstance().getString(mUrl,null);
        if (result != null ){
            mList = new Gson().fromJson(result,new TypeToken<List<TeachBook>>(){}.getType());
            mNetWorkCallBack.onResponse(mList);
        }
        /**参数样式**/
        Map<String, String> map = new HashMap<String, String>();
        // Only the default params are sent; the load arguments are not added to the map.
        URLConstants.addDefaultParams(map);
        GetBuilder builder = OkHttpUtils.get().url(mUrl);
        builder.params(map).build() .execute(new Callback<List<TeachBook>>(){

            @Override
            public List<TeachBook> parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                // The processed text, not the raw body, is what gets cached, so the cache read at
                // the start of load parses the same format.
                string = URLConstants.parsebookData(string);

                // Saved before Gson parses it, so text that fails to parse is still stored and
                // read back at the start of the next load.
                SharedPreferences.getInstance().putString(mUrl,string);

                // The fresh text replaces the list delivered from the cache.
                mList = new Gson().fromJson(string,new TypeToken<List<TeachBook>>(){}.getType());
                return mList;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e);
                // The cached list delivered earlier, if any, is not withdrawn when the network
                // call fails.
                mNetWorkCallBack.onError(call,e );
            }

            @Override
            public void onResponse(List<TeachBook> response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });


    }
}
