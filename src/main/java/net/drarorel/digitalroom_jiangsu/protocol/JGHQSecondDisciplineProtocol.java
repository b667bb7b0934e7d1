/*
 * Loads second-level catalog entries as JGHQSecondCatalog objects from the URL given at
 * construction, using the default parameters plus type, kindname and proname. The reply body is
 * unwrapped by URLConstants.parseData and parsed by Gson into a typed list, which reaches the Page
 * callback through onResponse. A failed request or parse reaches onError. Nothing is cached and
 * calls are not guarded, so overlapping load calls each send their own request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.JGHQSecondCatalog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 二级学科协议
 */
public class JGHQSecondDisciplineProtocol {

    private String mUrl;
    private Page.NetWorkCallBack<JGHQSecondCatalog> mNetWorkCallBack;
    public JGHQSecondDisciplineProtocol(String url, Page.NetWorkCallBack<JGHQSecondCatalog> netWorkCallBack){
        super();
        this.mUrl = url;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String filter,String kindname,String proname) {

        Map<String, String> params = new HashMap<>();

        // The defaults are added first; the three request values put afterwards take precedence
        // over any matching default key.
        URLConstants.addDefaultParams(params);
        params.put("type", filter);
        params.put("kindname", kindname);
        params.put("proname", proname);
        OkHttpUtils.get()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new Callback<List<JGHQSecondCatalog>>() {

                    @Override
                    public List<JGHQSecondCatalog> parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonStr = response.body().string();
                        // Only the text that parseData extracts is mapped onto JGHQSecondCatalog
                        // fields.
                        jsonStr = URLConstants.parseData(jsonStr);
                        List<JGHQSecondCatalog> list=new ArrayList<JGHQSecondCatalog>();
                        // The TypeToken keeps the element type, so Gson builds JGHQSecondCatalog
                        // objects rather than generic maps.
                        list = new Gson().fromJson(jsonStr, new TypeToken< List<JGHQSecondCatalog>>(){}.getType());
                        return list;
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // The error is logged and handed on without the request id.
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call,e);
                    }

                    @Override
                    public void onResponse(List<JGHQSecondCatalog> response,int id) {
                        mNetWorkCallBack.onResponse(response);
                    }

                });

    }
}
