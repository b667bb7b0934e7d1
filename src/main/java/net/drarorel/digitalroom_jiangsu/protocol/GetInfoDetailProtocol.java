/*
 * Loads one result record by id and type with a GET request and hands the string produced by
 * URLConstants.parseData to the callback. The URL is fixed per instance. The public constructor
 * uses the detail endpoint, and the protected one lets a subclass such as GetInfoMoreProtocol
 * reuse the same flow against another address. A mIsRunning flag keeps one request in flight and
 * is cleared on both error and response.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 成果详情：返回 data 中的成果对象（JSON 文本）
 */
public class GetInfoDetailProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private String mUrl;
    private boolean mIsRunning;

    public GetInfoDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this(context, URLConstants.GET_INFOOFRESULT_DETAIL, netWorkCallBack);
    }

    /**
     * Subclasses pass their own endpoint here; everything else in load stays shared.
     */
    protected GetInfoDetailProtocol(Activity context, String url, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String id, String type) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A repeat call while a request is pending is ignored silently, with no callback.
        if (mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Default parameters go in first, so id and type overwrite any default with the same name.
        URLConstants.addDefaultParams(params);
        params.put("id", id);
        params.put("type", type);
        OkHttpUtils.get().url(mUrl).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                // What parseData returns from the body, not the raw body, is what reaches
                // onResponse.
                return URLConstants.parseData(response.body().string());
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int i) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
