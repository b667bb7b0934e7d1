/*
 * Fetches a list of PicGatherCatalogBean entries by GET, with an optional code filter, and hands
 * it to a Page.NetWorkCallBack. The response body is first reduced by URLConstants.parseData, and
 * Gson then parses the result as a JSON array. load sends code only when it is not the empty
 * string, alongside the default parameters. There is no in-flight guard or connectivity check, so
 * every call issues a request and each reply overwrites mList.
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
import net.drarorel.digitalroom_jiangsu.model.PicGatherCatalogBean;

import okhttp3.Call;
import okhttp3.Response;

public class GETPicGatherXuekeProtocol {
    private String mUrl;
    private Page.NetWorkCallBack<PicGatherCatalogBean> mNetWorkCallBack;
    private List<PicGatherCatalogBean> mList;
    private Gson gson;

    public GETPicGatherXuekeProtocol(String requestUrl, Page.NetWorkCallBack<PicGatherCatalogBean> netWorkCallBack) {
        mUrl = requestUrl;
        mNetWorkCallBack = netWorkCallBack;
        gson = new Gson();
    }

    /**
     * @param code：为空串时不传此参数
     */
    public void load(String code) {
        Map<String, String> map = new HashMap<>();
        // A null code throws here, since equals is called on it. The empty string means the code
        // parameter is omitted instead of being sent blank.
        if (!code.equals("")){
            map.put("code", code);
        }
        URLConstants.addDefaultParams(map);
        GetBuilder builder = OkHttpUtils.get().url(mUrl);
        builder.params(map).build().execute(new Callback<List<PicGatherCatalogBean>>() {
            @Override
            public List<PicGatherCatalogBean> parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                LogUtils.e(json);
                // Gson sees only parseData's output. Text that is not a JSON array makes Gson
                // throw, and okhttputils then reports the failure to onError.
                String jsonData = URLConstants.parseData(json);

                if (mList == null) {
                    mList = new ArrayList<>();
                }
                Type type = new TypeToken<List<PicGatherCatalogBean>>() {
                }.getType();
                // The parsed list replaces whatever mList held from an earlier call and is
                // returned as the onResponse value.
                mList = gson.fromJson(jsonData, type);//Json转为javabean

                return mList;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Every failure, from the network or from parsing, is logged and passed on to the
                // callback unchanged.
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<PicGatherCatalogBean> response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
