/*
 * Loads a page of work-log entries and hands it to the caller's callback, often twice. First, load
 * parses the copy cached in SharedPreferences under the request URL and delivers it right away.
 * Then it sends a GET with paging, search and filter parameters through OkHttpUtils. The reply is
 * parsed with Gson, written back to the cache only when it carries data, and delivered through
 * onResponse or onError. The path field is both the cache key and the request URL, so each
 * successful load overwrites the one cached entry.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.WorkLogRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 获取工作日志列表
 */

public class GetWorkLogAuthorityProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<WorkLogRoot> mNetWorkCallBack;
    OkHttpClient client;
    private Gson gson;
    /**
     * Holds the request URL, which also serves as the SharedPreferences key; it is set at the
     * start of each load and read again inside the response callback when the cache is written.
     */
    private String path = "";

    public GetWorkLogAuthorityProtocol(Activity context, NetWorkCallBack<WorkLogRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String pageIndex, String pageSize, String keyword, String userName, String areaCode, String selectType){
        //先从本地缓存中拿数据
        try {
            path = URLConstants.GET_WORKLOG_LIST;
            // A cached reply is delivered before the network request starts, so the caller sees
            // onResponse first with stored data and then again with the fresh result. A failure to
            // parse the cached text is caught and only printed, so the request still goes out.
            String result = SharedPreferences.getInstance().getString(path, null);
            if(result != null) {
                WorkLogRoot logRoot = gson.fromJson(result, WorkLogRoot.class);
                mNetWorkCallBack.onResponse(logRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // Optional filters are sent as empty strings rather than left out, so every request
        // carries all six keys; pageIndex and pageSize are passed as given.
        map.put("userName", StringUtils.isEmpty(userName) ? "" :userName);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("selectText", StringUtils.isEmpty(keyword) ? "" :keyword);
        map.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
        map.put("selectType", StringUtils.isEmpty(selectType) ? "" : selectType);

        GetBuilder builder = OkHttpUtils.get()
                .url(path)
                .params(map);
        RequestCall call = builder.build();
        call.execute(new Callback<WorkLogRoot>() {
            @Override
            public WorkLogRoot parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                WorkLogRoot logRoot = gson.fromJson(result, WorkLogRoot.class);
                //存到本地缓存
                if(logRoot != null && logRoot.getData() != null){
                    SharedPreferences.getInstance().putString(path, result);
                }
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
            public void onResponse(WorkLogRoot post, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
                Log.d("listen", "the result::" + post);
            }
        });
    }
}
