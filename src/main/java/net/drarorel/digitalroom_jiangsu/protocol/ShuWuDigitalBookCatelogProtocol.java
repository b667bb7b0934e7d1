/*
 * Fetches the column list of a digital book service and passes it to a NetWorkCallBack as
 * Fh_DigitalCatelogBean objects. load builds a map of fixed request values plus the current time,
 * serializes it to JSON and posts it as the single form field "inParam". parseNetworkResponse
 * reads the body through URLConstants.parseSzzxData and maps each array element to a bean with
 * Gson. onResponse or onError clears the in-flight flag before forwarding the result, so each
 * instance runs at most one request at a time.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.Fh_DigitalCatelogBean;
import net.drarorel.digitalroom_jiangsu.utils.html.DateUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShuWuDigitalBookCatelogProtocol {

    /**
     * Set in load and cleared only in onResponse and onError; while it is set, further load calls
     * do nothing.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private int mFlag;
    private NetWorkCallBack<List<Fh_DigitalCatelogBean>> mNetWorkCallBack;

    public ShuWuDigitalBookCatelogProtocol(Activity context, NetWorkCallBack<List<Fh_DigitalCatelogBean>> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }


    /**
     * With no network it shows a toast and returns without touching the flag or the callback; a
     * call made while a request is pending returns silently.
     */
    public void load() {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<String, String>();

        // The time is taken at the moment of the call, so each request carries a fresh value
        // formatted by DateUtil.
        params.put("time", DateUtil.getDateTimeFromMillis(System.currentTimeMillis()));
        // These values are fixed and are sent unchanged on every request.
        params.put("sysCode", "FH_PUBOPE");
        params.put("userId", "33277");
        params.put("accId", "1");
        params.put("orgId", "3");
        params.put("columnId", "1");
        params.put("terminalType", "1");
        // The whole map becomes one JSON object, e.g. {"sysCode":"FH_PUBOPE","columnId":"1",...},
        // which is posted as the value of the form field "inParam" rather than as separate fields.
        JSONObject jsonObject = new JSONObject(params);

        OkHttpUtils
                .post()
                .url("http://ebook-service.example:8082/fh_pubDucResServer/rest/getColumnNameByFColumnId")
                .addParams("inParam", jsonObject.toString())
                .build()
                .execute(new Callback<List<Fh_DigitalCatelogBean>>() {

                    @Override
                    public List<Fh_DigitalCatelogBean> parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();
                        LogUtils.d(str);

                        Gson mGson = new Gson();
                        List<Fh_DigitalCatelogBean> catalogs = new ArrayList<>();

                        // This response is read with parseSzzxData, not parseData; its result must
                        // be JSON array text, otherwise the JSONArray constructor throws and the
                        // request ends in onError.
                        String serverData = URLConstants.parseSzzxData(str);

                        JSONArray jsonArray = new JSONArray(serverData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString returns each element's JSON text, and Gson maps that text
                            // onto a new Fh_DigitalCatelogBean; an element that Gson cannot parse
                            // throws, and the request then ends in onError.
                            Fh_DigitalCatelogBean bookCatalog = mGson.fromJson(jsonArray.getString(i), Fh_DigitalCatelogBean.class);
                            catalogs.add(bookCatalog);
                        }

                        return catalogs;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<Fh_DigitalCatelogBean> response, int id) {
                        // The flag is reset before notifying the caller, so a reload started from
                        // inside onResponse is accepted.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }


}
