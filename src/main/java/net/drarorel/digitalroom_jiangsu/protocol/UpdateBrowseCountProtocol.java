/*
 * Posts a record id to a caller-given URL so the server can count one more view, logging the
 * outcome and returning nothing to the caller. There is no in-flight guard, so each load call
 * sends its own request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;

/**
 * 浏览量加一：打开详情时提交 id，结果不回传
 */
public class UpdateBrowseCountProtocol {
    private String mUrl;

    public UpdateBrowseCountProtocol(String url) {
        mUrl = url;
    }

    public void load(int id) {
        // An offline call is dropped with no toast and no retry.
        if (!NetUtils.isNetworkConnected())
            return;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // The int id is sent as its decimal text, e.g. 42 becomes "42".
        params.put("id", id + "");
        OkHttpUtils.post().url(mUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.e(e);
            }

            @Override
            public void onResponse(String response, int i) {
                LogUtils.d(response);
            }
        });
    }
}
