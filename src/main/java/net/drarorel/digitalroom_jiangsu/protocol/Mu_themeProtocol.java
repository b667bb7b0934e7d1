/*
 * Loads a list of first-level themes from the URL given to the constructor, using that URL as the
 * SharedPreferences key for a cached copy. load first delivers any cached list, then always sends
 * a GET request with the default parameters. The reply is unwrapped by URLConstants.parseMuData,
 * cached and decoded, so the callback may receive the list twice. Each URL keeps its own cache.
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

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.Mu_FirstTheme;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  从网络获取主题列表的协议类，结果按地址缓存
 */
public class Mu_themeProtocol {

    private List<Mu_FirstTheme> mList;
    private Page.NetWorkCallBack<Mu_FirstTheme> mNetWorkCallBack;
    private String mUrl;

    public Mu_themeProtocol(String url, Page.NetWorkCallBack<Mu_FirstTheme> callBack) {
        mUrl = url;
        mNetWorkCallBack = callBack;
    }

    public void load() {
        // A null result means this URL has never been cached; the network request below runs
        // either way.
        String json = SharedPreferences.getInstance().getString(mUrl, null);
        if (json != null) {
            mList = new Gson().fromJson(json, new TypeToken<List<Mu_FirstTheme>>() {}.getType());
            mNetWorkCallBack.onResponse(mList);
        }
        HashMap<String,String> map=new HashMap<>();
        URLConstants.addDefaultParams(map);
        GetBuilder getbuild = OkHttpUtils.get().url(mUrl);
        getbuild.params(map)
                .build()
                .execute(new Callback<List<Mu_FirstTheme>>() {
                    @Override
                    public List<Mu_FirstTheme> parseNetworkResponse(Response response, int id) throws Exception {
                        // The unwrapped data is what gets stored, which lets the cache read in
                        // load decode it straight into a list.
                        String data = URLConstants.parseMuData(response.body().string());
                        SharedPreferences.getInstance().putString(mUrl, data);
                        mList = new Gson().fromJson(data, new TypeToken<List<Mu_FirstTheme>>() {
                        }.getType());
                        return mList;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged and forwarded; a cached list already handed over
                        // is left in place.
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<Mu_FirstTheme> response, int id) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
