/*
 * Fetches the points-goods information with a GET that carries no parameters and maps the whole
 * response body onto JifenJiangpinRoot with Gson. There is no flag check and no running guard. A
 * body that Gson cannot map raises an exception in parseNetworkResponse and reaches the caller
 * through onError; everything else goes to onResponse.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import net.drarorel.digitalroom_jiangsu.model.JifenJiangpinRoot;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 积分商品信息接口
 */

public class GetJiFenGoodsProtocol {

    private Activity mContext;
    private NetWorkCallBack<JifenJiangpinRoot> mNetWorkCallBack;

    public GetJiFenGoodsProtocol(Activity context,NetWorkCallBack<JifenJiangpinRoot> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(){
        HashMap<String,String> params = new HashMap<>();
        OkHttpUtils.get().url("http://points.example/jifenapi/jifen/getGoosInfo_Result").params(params).build().execute(new Callback<JifenJiangpinRoot>() {
            @Override
            public JifenJiangpinRoot parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                // Fields missing from the JSON keep their default values, and an empty body makes
                // Gson return null, which is passed on to onResponse.
                JifenJiangpinRoot jifenJiangpinRoot = new Gson().fromJson(json,JifenJiangpinRoot.class);
                return jifenJiangpinRoot;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(JifenJiangpinRoot response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
