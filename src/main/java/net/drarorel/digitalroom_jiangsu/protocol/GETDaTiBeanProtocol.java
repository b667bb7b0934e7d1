/*
 * Fetches one list of ExcerciseBean items by GET, filtered by region, kind and kindId, and hands
 * it to a Page.NetWorkCallBack. Gson parses the body into a list unless the reply looks like a
 * no-data answer, and in that case the callback receives null instead of a list. There is no
 * connectivity check and no in-flight guard, so each load call sends its own request and each
 * reply overwrites mList.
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
import net.drarorel.digitalroom_jiangsu.model.ExcerciseBean;

import okhttp3.Call;
import okhttp3.Response;

public class GETDaTiBeanProtocol {
    private String mUrl;
    private Page.NetWorkCallBack<ExcerciseBean> mNetWorkCallBack;
    private List<ExcerciseBean> mList;
    private Gson gson;

    public GETDaTiBeanProtocol(String requestUrl, Page.NetWorkCallBack<ExcerciseBean> netWorkCallBack) {
        mUrl = requestUrl;
        mNetWorkCallBack = netWorkCallBack;
        gson = new Gson();
    }

    /**
     * The three filters are put after the default parameters, so if a key is shared, the filter
     * value replaces the default.
     */
    public void load(String region, String kind, String kindId) {
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        map.put("region", region);
        map.put("kind", kind);
        map.put("kindId", kindId);
        GetBuilder builder = OkHttpUtils.get().url(mUrl);
        builder.params(map).build().execute(new Callback<List<ExcerciseBean>>() {
            @Override
            public List<ExcerciseBean> parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                LogUtils.e(json);
                // A body that is not a JSON array and contains the text "no" is treated as no data.
                // mList becomes null and this method makes no callback itself.
                if (json.trim().startsWith("[") || !json.contains("no")) {
                    if (mList == null) {
                        mList = new ArrayList<ExcerciseBean>();
                    }
                    // The TypeToken subclass keeps the generic element type, so Gson builds
                    // ExcerciseBean objects rather than untyped maps.
                    Type type = new TypeToken<List<ExcerciseBean>>() {
                    }.getType();
                    mList = gson.fromJson(json, type);//Json转为javabean
                } else {
                    mList = null;
                }
                return mList;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures and exceptions thrown during parsing, such as malformed JSON,
                // both arrive here.
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<ExcerciseBean> response, int id) {
                // response may be null in the no-data case above, so the callback must handle a
                // null list.
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
