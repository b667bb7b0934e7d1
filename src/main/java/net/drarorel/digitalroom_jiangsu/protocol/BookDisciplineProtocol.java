/*
 * Loads a list of BookFirstDiscipline from a URL chosen by the caller, serving a cached copy first
 * and then refreshing it. load hands any JSON stored in SharedPreferences under that URL to the
 * callback at once, then requests the URL with default params. The reply is converted by
 * URLConstants.parsebookData, saved under the same key and delivered again. One load can therefore
 * call onResponse twice, first from the cache and then from the network.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.BookFirstDiscipline;

import okhttp3.Call;
import okhttp3.Response;

public class BookDisciplineProtocol {

    private List<BookFirstDiscipline> mList;

    private String mUrl;

    private Page.NetWorkCallBack<BookFirstDiscipline> mNetWorkCallBack;

    public BookDisciplineProtocol(String url, Page.NetWorkCallBack<BookFirstDiscipline> netWorkCallBack) {
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        // null means nothing has been cached for this URL yet, so only the network result will
        // reach the callback.
        String json = SharedPreferences.getInstance().getString(mUrl, null);
        if (json != null) { //获取上次缓存
            Gson gson = new Gson();
            Type type = new TypeToken<List<BookFirstDiscipline>>() {
            }.getType();
            mList = gson.fromJson(json, type);
            // This call happens synchronously inside load, before the request is sent.
            mNetWorkCallBack.onResponse(mList);
        }

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);

        OkHttpUtils.get()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new Callback<List<BookFirstDiscipline>>() {
                    @Override
                    public List<BookFirstDiscipline> parseNetworkResponse(Response response, int i) throws Exception {
                        String json = response.body().string();
                        // The converted JSON, not the raw body, is what gets cached, so the cache
                        // read in load can pass it straight to Gson with the same list type.
                        json = URLConstants.parsebookData(json);

                        //mUrl作为缓存key
                        SharedPreferences.getInstance().putString(mUrl, json);

                        // The fresh data replaces the list delivered from the cache.
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<BookFirstDiscipline>>() {
                        }.getType();
                        mList = gson.fromJson(json, type);

                        return mList;
                    }

                    // A failed refresh leaves the cached entry as it was.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e(e);

                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<BookFirstDiscipline> response, int i) {

                        mNetWorkCallBack.onResponse(response);
                    }

                });
    }
}
