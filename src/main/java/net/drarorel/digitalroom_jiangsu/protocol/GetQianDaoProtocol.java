/*
 * Fetches the record from the GetSignInfoByUserName endpoint for the user currently stored in
 * UserDao and delivers it as a QianDaoRoot to a NetWorkCallBack. load builds the single userName
 * parameter and sends a GET, and Gson maps the whole body onto QianDaoRoot. There is no
 * connectivity check or busy flag, so each call sends a request and overlapping calls all run to
 * completion.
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
import net.drarorel.digitalroom_jiangsu.model.QianDaoRoot;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class GetQianDaoProtocol {


    private Activity mContext;
    private NetWorkCallBack<QianDaoRoot> mNetWorkCallBack;

    public GetQianDaoProtocol(Activity context, NetWorkCallBack<QianDaoRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        Map<String, String> params = new HashMap<String, String>();
        // The name is read at call time; if UserDao holds no user, getUserName is called on null
        // and load throws before any request is sent.
        params.put("userName",UserDao.getInstance().getUser().getUserName());
        GetBuilder builder = OkHttpUtils.get().url("https://platform.example/yptapi/api/ZhiNongSignApi/GetSignInfoByUserName");
        builder.params(params).build().execute(new Callback<QianDaoRoot>() {
            @Override
            public QianDaoRoot parseNetworkResponse(Response response, int id) throws Exception {
                String getResult = response.body().string();
                LogUtil.e("listen","data::"+getResult);
                // The whole body, not a data field, is mapped; text Gson cannot parse throws and
                // reaches onError.
                QianDaoRoot qianDaoRoot = new Gson().fromJson(getResult, QianDaoRoot.class);
                return qianDaoRoot;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(QianDaoRoot qianDaoRoot, int id) {
                mNetWorkCallBack.onResponse(qianDaoRoot);
            }
        });
    }
}
