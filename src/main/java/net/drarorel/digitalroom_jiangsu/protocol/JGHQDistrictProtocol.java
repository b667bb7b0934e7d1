/*
 * Sends a GET with the default parameters plus type, kindname and proname to the URL given at
 * construction, and delivers the reply as a list of strings to a Page callback. The body is
 * unwrapped by URLConstants.parseData before Gson parses it. There is no cache, busy flag or
 * connectivity check, so each load call sends a new request and ends in exactly one of onResponse
 * or onError.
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

import okhttp3.Call;
import okhttp3.Response;

/**
 * 地区协议
 */
public class JGHQDistrictProtocol {

    private String mUrl;
    private Page.NetWorkCallBack<String> mNetWorkCallBack;
    public JGHQDistrictProtocol(String url, Page.NetWorkCallBack<String> netWorkCallBack){
        super();
        this.mUrl = url;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String filter,String kindname,String proname) {

        Map<String, String> params = new HashMap<>();

        // The three values put after the defaults win on any shared key.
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
                        // Gson sees only the text that URLConstants.parseData returns, not the raw
                        // body.
                        jsonStr = URLConstants.parseData(jsonStr);
                        List<String> list=new ArrayList<String>();
                        // The empty ArrayList is replaced at once; the list Gson builds is what
                        // gets returned.
                        list = new Gson().fromJson(jsonStr, new TypeToken< List<String>>(){}.getType());
                        return list;
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // Parse failures thrown above also arrive here, since the library reports
                        // exceptions from parseNetworkResponse through onError.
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
