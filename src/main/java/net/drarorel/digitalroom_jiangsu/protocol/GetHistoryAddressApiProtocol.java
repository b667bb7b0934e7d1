/*
 * Loads a user's history address list from a URL supplied by the caller and returns it as
 * HistoryAddressBean objects through Page.NetWorkCallBack. Each request carries the username as a
 * query parameter and the stored auth_token preference as the Authorization header. The JSON body
 * must hold flag 1 with a data array, which one shared Gson turns item by item into beans;
 * otherwise an exception is thrown and the caller's onError runs. No running flag is kept, so
 * concurrent calls each send their own request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.HistoryAddressBean;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHistoryAddressApiProtocol {

    private Page.NetWorkCallBack<HistoryAddressBean> mNetWorkCallBack;
    private String mUrl;
    private Gson mgson;

    public GetHistoryAddressApiProtocol(String url, Page.NetWorkCallBack<HistoryAddressBean> netWorkCallBack) {
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
        mgson = new Gson();
    }

    public void load(String username) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);

        SpUtils sharedPreferences = SpUtils.getInstance(UIUtils.getContext());
        // If no token has been stored, the empty default is sent as the header value.
        String auth_token = sharedPreferences.getString("auth_token", "");

        OkHttpUtils.get().url(mUrl).params(params).addHeader("Authorization", auth_token).build().execute(new Callback<List<HistoryAddressBean>>() {
            @Override
            public List<HistoryAddressBean> parseNetworkResponse(Response response, int id) throws Exception {
                String datas = response.body().string();
                LogUtils.e("datas:" + datas);
                List<HistoryAddressBean> datamt = new ArrayList<HistoryAddressBean>();
                JSONObject jsonObject = new JSONObject(datas);
                // With no flag, the whole body becomes the exception message, so onError receives
                // exactly what the server sent.
                if (jsonObject.isNull("flag"))
                    throw new Exception(datas);
                // Only flag 1 is success; an empty data array still returns an empty list to
                // onResponse.
                if (jsonObject.getInt("flag") == 1) {
                    String data2 = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data2);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String itemjson = jsonArray.getString(i);
                        HistoryAddressBean addressBean = mgson.fromJson(itemjson, HistoryAddressBean.class);
                        datamt.add(addressBean);
                    }
                    return datamt;

                }else {
                    // optString yields "" when reason is absent. The toast appears only for a
                    // present, non-empty reason, but the exception is thrown either way: flag 0
                    // without a reason gives onError with an empty message.
                    String reason = jsonObject.optString("reason", "");
                    if (!jsonObject.isNull("reason")) {
                        if (!reason.isEmpty()) {
                            ToastUtil.showMessage("" + reason);
                        }
                    }
                    throw new Exception(reason);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<HistoryAddressBean> datas, int id) {
                mNetWorkCallBack.onResponse(datas);
            }
        });
    }

}
