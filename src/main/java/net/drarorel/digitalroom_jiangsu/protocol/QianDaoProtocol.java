/*
 * Sends a sign-in request for the current user and returns the parsed JSON to a NetWorkCallBack.
 * Unlike the other protocols here, load has no network check, busy flag or dialog, so each call
 * sends a new request. Gson turns the body into a QianDaoRoot without looking at any status field,
 * so the caller must judge success from that object.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.QianDaoRoot;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class QianDaoProtocol {

    public static final String VERSION_INFO = "version_info";
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<QianDaoRoot> mNetWorkCallBack;

    public QianDaoProtocol(Activity context, NetWorkCallBack<QianDaoRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        Map<String, String> params = new HashMap<>();
        // getUser() must return a user here; its user name is the only form field.
        params.put("userName", UserDao.getInstance().getUser().getUserName());

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url("https://sign.example/yptapi/api/ZhiNongSignApi/AddSignInfo").params(params).build()
                .connTimeOut(5000)
                .execute(new Callback<QianDaoRoot>() {
                    @Override
                    public QianDaoRoot parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        LogUtil.e("listen","data::"+data);
                        // A body that is not valid JSON for QianDaoRoot throws here, and the
                        // request ends in onError.
                        return new Gson().fromJson(data, QianDaoRoot.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Every failure shows the same generic toast before the caller's
                        // two-argument onError runs.
                        ToastUtil.showMessage("出错了，请稍后重试");
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(QianDaoRoot response, int id) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
