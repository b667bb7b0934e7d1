/*
 * Fetches a list of districts from a URL given at construction, using a GET that carries the
 * default parameters. It parses the body with Gson into a root object and hands that object's data
 * list to a Page.NetWorkCallBack. Unlike the other request classes here, it has no network check
 * and no running flag, so each load call issues a request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.MukeCityData;
import net.drarorel.digitalroom_jiangsu.model.Muke_CityCodeRoot;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * function:获取地区列表
 */
public class MukeDistrictsProtocol {
    private Page.NetWorkCallBack<MukeCityData> mNetWorkCallBack;
    private Gson mgson;
    private String mUrl;
    private List<MukeCityData> mList;
    /**
     * The Gson instance is built once and reused for every response.
     */
    public MukeDistrictsProtocol(String url, Page.NetWorkCallBack<MukeCityData> netWorkCallBack) {
        mUrl = url;
        this.mNetWorkCallBack = netWorkCallBack;
        mgson=new Gson();
    }

    public void load() {
        HashMap<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        OkHttpUtils.get().url(mUrl).params(params).build().execute(new Callback<List<MukeCityData>>() {
            @Override
            public List<MukeCityData> parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                // Gson fills the root's fields by name from the JSON body; a body that is not
                // valid JSON throws, and the call ends in onError.
                Muke_CityCodeRoot root = mgson.fromJson(result, Muke_CityCodeRoot.class);
                List<MukeCityData> list = new ArrayList<>();
                // A result code other than "1" shows a toast but still reports success, with an
                // empty list.
                if (root.getR().equals("1")) {
                    list = root.getData();
                } else {
                    ToastUtil.showMessage("请求出错");
                }
                return list;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are logged before they are forwarded to the caller.
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<MukeCityData> response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
