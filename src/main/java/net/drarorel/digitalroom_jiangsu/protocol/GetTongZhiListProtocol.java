/*
 * Fetches the notice list as a TongzhiRoot parsed with Gson and hands it to a NetWorkCallBack.
 * Every request asks for page index 1 with page size 2. There is no dialog, no network check and
 * no in-flight guard, so every call sends a request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import net.drarorel.digitalroom_jiangsu.model.TongzhiRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 新增加，用来获取通知列表的方法
 */

public class GetTongZhiListProtocol {

    private Activity mContext;
    private NetWorkCallBack<TongzhiRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    private Gson gson;

    public GetTongZhiListProtocol(Activity context, NetWorkCallBack<TongzhiRoot> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        /**
         * 1.初始化okhttp
         */
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load() {

        /**
         * 开始请求
         */

        String url = "";
        try {
            // The paging values are carried in the query string itself, so no parameter map is
            // added to this request.
            url = "https://portal-api.example/yptapi/api/NoticeInfo/GetNoticeInfo?pageIndex=1&pageSize=2";
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.get().url(url).build().execute(new Callback<TongzhiRoot>() {
            @Override
            public TongzhiRoot parseNetworkResponse(Response response, int id) throws Exception {
                String json=response.body().string();
                // A body that contains the error phrase is returned as null. That null reaches
                // onResponse, not onError, so callers must check the TongzhiRoot for null.
                if (json.contains("发生错误")){  return null;   }
                return gson.fromJson(json, TongzhiRoot.class);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
            }
            @Override
            public void onResponse(TongzhiRoot post, int id) {//最后一个泛型，就是这里获取的对象
                // Forwarded as is, which includes the null produced for an error body.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
            }
        });
    }

}
