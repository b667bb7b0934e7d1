/*
 * Fetches a banner list with a GET request to a URL given by the caller and delivers it to a
 * Page.NetWorkCallBack. load adds the default parameters plus a terminal marker. The response body
 * is first passed through URLConstants.parseBannerData, and Gson then turns that result into
 * ActivityBannerBean objects. Network or parse failures go to the callback's onError, and a parsed
 * list goes to onResponse.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ActivityBannerBean;

import okhttp3.Call;
import okhttp3.Response;

public class ExcerciseBannerListProtocol {
    private String mUrl;
    private Page.NetWorkCallBack<ActivityBannerBean> mNetWorkCallBack;
    /**
     * Holds the list from the latest successful parse; each load overwrites it, and nothing else
     * in this class reads it.
     */
    private List<ActivityBannerBean> mList;

    public ExcerciseBannerListProtocol(String url, Page.NetWorkCallBack<ActivityBannerBean> callBack) {
        this.mUrl = url;
        mNetWorkCallBack = callBack;
    }

    /**
     * There is no busy flag or network check here, so overlapping calls each send their own
     * request.
     */
    public void load() {
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        map.put("terminal", "MobileDevice");
        OkHttpUtils.get().url(mUrl).params(map).build().execute(new Callback<List<ActivityBannerBean>>() {
            @Override
            public List<ActivityBannerBean> parseNetworkResponse(Response response, int i) throws Exception {
                String data = URLConstants.parseBannerData(response.body().string());
                mList = new Gson().fromJson(data, new TypeToken<List<ActivityBannerBean>>() {
                }.getType());
                return mList;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<ActivityBannerBean> list, int i) {
                mNetWorkCallBack.onResponse(list);
            }
        });
    }
}
