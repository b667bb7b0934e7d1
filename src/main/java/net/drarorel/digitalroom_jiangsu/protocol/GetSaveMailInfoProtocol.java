/*
 * Fetches the mailing details saved for the signed-in user and parses them into a MailInfoRoot for
 * the caller. load reads the user name from UserDao at call time, so a user must already be stored
 * there. There is no connectivity check and no busy flag, so each call sends a request and every
 * result or failure is forwarded as is.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MailInfoRoot;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取积分兑换邮寄信息
 */
public class GetSaveMailInfoProtocol {
    private Activity mContext;
    private NetWorkCallBack<MailInfoRoot> mNetWorkCallBack;

    public GetSaveMailInfoProtocol(Activity context, NetWorkCallBack<MailInfoRoot> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }

    public void load() {
        String url = "http://points-api.example/jifenapi/jifen/getMailByUserName";
        Map<String, String> params = new HashMap<>();
        // The user name is taken fresh on each call, so a change of user between calls is
        // reflected in the next request.
        params.put("UserName", UserDao.getInstance().getUser().getUserName());
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<MailInfoRoot>() {
            @Override
            public MailInfoRoot parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                // A new Gson is built for each response; an empty body makes fromJson return null,
                // which onResponse then forwards.
                Gson gson = new Gson();
                return gson.fromJson(string, MailInfoRoot.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(MailInfoRoot mailInfoRoot, int id) {
                mNetWorkCallBack.onResponse(mailInfoRoot);
            }
        });
    }
}
