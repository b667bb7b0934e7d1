/*
 * Requests TongjiRoot data for a user from the URL held in URLConstants.GET_SINGLETONGJI_LIST,
 * sending default parameters plus userName. The Gson-parsed result goes to a NetWorkCallBack.
 * There is no network check, dialog or in-flight guard, so each load sends a request, and both
 * outcomes are also written to the log.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.TongjiRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetTongjiAuthorityProtocol {

    private Activity mContext;
    private NetWorkCallBack<TongjiRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    private Gson gson;

    public GetTongjiAuthorityProtocol(Activity context, NetWorkCallBack<TongjiRoot> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        /**
         * 1.初始化okhttp
         */
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String userName) {

        /**
         * 开始请求
         */

        String url = "";
        try {
            url = URLConstants.GET_SINGLETONGJI_LIST;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,String> map=new HashMap<>();
        // Default entries go in first; userName is put after them and so wins on a key clash.
        URLConstants.addDefaultParams(map);
        map.put("userName",userName);
        OkHttpUtils.get().url(url).params(map).build().execute(new Callback<TongjiRoot>() {
            @Override
            public TongjiRoot parseNetworkResponse(Response response, int id) throws Exception {
                String json=response.body().string();
                // Parse failures thrown by Gson here arrive at onError, while an empty body
                // reaches onResponse as null.
                return gson.fromJson(json, TongjiRoot.class);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
                // The error message is logged only after the caller has been notified.
                LogUtils.e("request is wrong :" + e.getMessage());
            }
            @Override
            public void onResponse(TongjiRoot post, int id) {//最后一个泛型，就是这里获取的对象
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
                Log.d("listen","the result::"+post);
            }
        });
    }

}
