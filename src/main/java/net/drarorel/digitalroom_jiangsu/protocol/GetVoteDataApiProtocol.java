/*
 * Requests vote data by name, begin time and end time, and passes the raw response text to a
 * NetWorkCallBack. There is no dialog and no in-flight guard, so every load that finds a network
 * sends a request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取投票数据
 */


public class GetVoteDataApiProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public GetVoteDataApiProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;

    }

    public void load(String Name,String BeginTime,String EndTime) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // If the context-based address lookup returns an empty string, the no-argument lookup is
        // called; its result is not stored here or added to the request.
        if(Util.getLocalIpAddress(mContext).isEmpty()){
            Util.getLocalIpAddress();//通过这个获得IP地址
        }
        String url = "https://farm-service.example/BXDD/GetVoteData";
        Map<String, String> map = new HashMap<String, String>();
        // The three values are sent unchanged as query parameters; no date format is applied to
        // BeginTime or EndTime.
        map.put("Name", Name);
        map.put("BeginTime", BeginTime);
        map.put("EndTime", EndTime);

        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) {
                // Starts empty, so a failure while reading the body yields an empty string.
                String respone="";
                try {
                    respone = response.body().string();
                    LogUtils.d(respone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return respone;
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mNetWorkCallBack.onError(call, e);
            }
            @Override
            public void onResponse(String response, int id) {
                mNetWorkCallBack.onResponse(response);

            }
        });
    }

}
