/*
 * Requests one page of the expert list from URLConstants.API_GETEXPERTS, with zoneLevel, realName
 * and userName as parameters, and delivers it as an ExpertsRoot to a NetWorkCallBack. load fills
 * the query map, a shared Gson instance maps the reply body, and onError or onResponse forwards to
 * the caller. Nothing stops overlapping calls, so each load sends its own request.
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

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ExpertsRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetQuesVedioAuthorityProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<ExpertsRoot> mNetWorkCallBack;
    /**
     * Created once and reused to parse every response of this instance.
     */
    private Gson gson;
    OkHttpClient client;


    public GetQuesVedioAuthorityProtocol(Activity context, NetWorkCallBack<ExpertsRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();       // 进行json解析
    }

    /**
     * pageIndex and pageSize are sent exactly as given; the other three values are normalized
     * first.
     */
    public void load(String pageIndex, String pageSize, String zoneLevel, String realName, String userName) {

        String url = "";           // 定义完整的网络地址
        try {
            url = URLConstants.API_GETEXPERTS;        // 获取完整的网络地址
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        //防止为null的情况
        realName = StringUtils.isEmpty(realName) ? "" : realName;
        zoneLevel = StringUtils.isEmpty(zoneLevel) ? "" : zoneLevel;
        userName = StringUtils.isEmpty(userName) ? "" : userName;
        params.put("realName", realName);
        params.put("zoneLevel", zoneLevel);
        params.put("userName", userName);

        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<ExpertsRoot>() {
            @Override
            public ExpertsRoot parseNetworkResponse(Response response, int id) throws Exception {
                String getResult = response.body().string();
                // The body is mapped directly with no flag check, so a reply Gson cannot parse
                // ends in onError.
                ExpertsRoot expertsRoot = gson.fromJson(getResult, ExpertsRoot.class);
                return expertsRoot;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                // This log runs after the caller's handler, so an exception thrown there skips it.
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(ExpertsRoot post, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
                Log.d("listen", "the result::" + post);
            }
        });


    }
}
