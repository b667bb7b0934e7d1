/*
 * Loads province and city data with a cache-then-network pattern, keyed by the request URL in
 * SharedPreferences. A cached reply is parsed as a CityRoot and its data list is reported at once.
 * A network request is then always made, and its list is reported as well. Only replies whose flag
 * is 1 are written to the cache, so the cached path reads the data without checking the flag
 * again.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.CityRoot;
import net.drarorel.digitalroom_jiangsu.model.ProvinceData;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class DistrictsProtocol {

    private String mUrl;
    private List<ProvinceData> mList;
    private Page.NetWorkCallBack<ProvinceData> mNetWorkCallBack;

    private Gson mgson;

    public DistrictsProtocol(String url, Page.NetWorkCallBack<ProvinceData> netWorkCallBack) {
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
        mgson = new Gson();
    }

    public void load() {
        String json = SharedPreferences.getInstance().getString(mUrl, null);
        if (json != null) {
            CityRoot root = mgson.fromJson(json, CityRoot.class);
            new ArrayList<>();
            List<ProvinceData> data = root.getData();
            mNetWorkCallBack.onResponse(data);
        }
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        OkHttpUtils.get().url(mUrl).
                params(params).build().execute(new Callback<List<ProvinceData>>() {
            @Override
            public List<ProvinceData> parseNetworkResponse(Response response, int id) throws Exception {
                // Parsing happens before delivery; a malformed reply throws here and ends in
                // onError.
                String result = response.body().string();
                LogUtils.e("cityinfo:"+result);
                CityRoot root = mgson.fromJson(result, CityRoot.class);
                List<ProvinceData> cityData = new ArrayList<>();
                // A reply with any other flag shows a toast and yields an empty list, which still
                // reaches onResponse rather than onError; for example {flag:0} gives the caller an
                // empty list. The whole reply, not just its data, is cached, so the cached path
                // can parse it as a CityRoot.
                if (root.getFlag() == 1) {
                    cityData = root.getData();
                    SharedPreferences.getInstance().putString(mUrl, result);

                } else {
                    ToastUtil.showMessage("请求出错");
                }
                return cityData;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e);
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(List<ProvinceData> response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
