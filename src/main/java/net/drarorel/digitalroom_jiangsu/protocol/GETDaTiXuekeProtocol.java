/*
 * Fetches a list of Exercise_XueKe entries by GET for one level and id and passes it to a
 * Page.NetWorkCallBack. load puts level and id into the query, adds the default parameters, and
 * Gson parses the whole reply body as a JSON array. There is no network check or in-flight flag,
 * so every call sends a request and the latest reply overwrites mList.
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
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.Exercise_XueKe;

import okhttp3.Call;
import okhttp3.Response;

public class GETDaTiXuekeProtocol {
    private String mUrl;
    private Page.NetWorkCallBack<Exercise_XueKe> mNetWorkCallBack;
    private List<Exercise_XueKe> mList;
    private Gson gson;

    public GETDaTiXuekeProtocol(String requestUrl, Page.NetWorkCallBack<Exercise_XueKe> netWorkCallBack) {
        mUrl = requestUrl;
        mNetWorkCallBack = netWorkCallBack;
        gson = new Gson();
    }

    public void load(String level, String id) {
        Map<String, String> map = new HashMap<>();
        // Unlike the paged list loaders, level and id are passed through with no null-to-empty
        // substitution.
        map.put("level", level);
        map.put("id", id);
        URLConstants.addDefaultParams(map);
        GetBuilder builder = OkHttpUtils.get().url(mUrl);
        builder.params(map).build().execute(new Callback<List<Exercise_XueKe>>() {
            @Override
            public List<Exercise_XueKe> parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                LogUtils.e(json);
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                // The TypeToken makes Gson build Exercise_XueKe objects. A body that is not a JSON
                // array throws, and the failure is delivered to onError.
                Type type = new TypeToken<List<Exercise_XueKe>>() {
                }.getType();
                mList = gson.fromJson(json, type);//Json转为javabean

                return mList;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Logged, then forwarded as is, so transport errors and parse errors look the same
                // to the caller.
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<Exercise_XueKe> response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
