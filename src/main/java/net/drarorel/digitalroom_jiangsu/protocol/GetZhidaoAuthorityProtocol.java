/*
 * Fetches one page of guidance records as a GET and passes the parsed ZhidaojiluRoot to the
 * caller's callback. load starts from the shared default and user parameters in URLConstants, then
 * adds paging, the search text and filter values under the server's key names. The body is parsed
 * with Gson and delivered through onResponse, while transport or parse failures go to onError.
 * Nothing is cached here, and each call to load issues its own request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ZhidaojiluRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 获取指导记录列表
 */

public class GetZhidaoAuthorityProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<ZhidaojiluRoot> mNetWorkCallBack;
    OkHttpClient client;
    private Gson gson;

    public GetZhidaoAuthorityProtocol(Activity context, NetWorkCallBack<ZhidaojiluRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String pageIndex, String pageSize, String keyword, String UserNo, String PrjNo, String ExpertNo,
                     String ExpertName, String DirCode){
        // path starts empty and is replaced by the guidance-list URL; an exception while reading
        // it is printed rather than thrown.
        String path = "";
        try {
            path = URLConstants.GET_ZHIDAO_LIST;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // Default and user parameters go in first, so any key put explicitly below replaces one of
        // the same name from those helpers.
        URLConstants.addDefaultParams(map);
        URLConstants.addUserParams(map);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("selectText", StringUtils.isEmpty(keyword) ? "" :keyword);
        // The argument names differ from the keys: PrjNo is sent as areaCode, ExpertNo as
        // classCode, ExpertName as className and DirCode as selectType. A null or empty value
        // becomes an empty string.
        map.put("areaCode", StringUtils.isEmpty(PrjNo) ? "" : PrjNo);
        map.put("classCode", StringUtils.isEmpty(ExpertNo) ? "" : ExpertNo);
        map.put("className", StringUtils.isEmpty(ExpertName) ? "" : ExpertName);
        map.put("selectType", StringUtils.isEmpty(DirCode) ? "" : DirCode);

        GetBuilder builder = OkHttpUtils.get()
                .url(path)
                .params(map);
        RequestCall call = builder.build();
        call.execute(new Callback<ZhidaojiluRoot>() {
            @Override
            public ZhidaojiluRoot parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                // The Gson result goes straight to onResponse without a data check; a JSON syntax
                // error thrown here is reported through onError instead.
                ZhidaojiluRoot logRoot = gson.fromJson(result, ZhidaojiluRoot.class);
                return logRoot;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());

            }

            @Override
            public void onResponse(ZhidaojiluRoot post, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
                Log.d("listen", "the result::" + post);
            }
        });
    }
}
