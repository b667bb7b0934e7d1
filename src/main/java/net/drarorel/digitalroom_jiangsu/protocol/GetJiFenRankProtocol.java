/*
 * Looks up the current user's points ranking by sending their user name to the points service and
 * deserialising the reply into PersonjfRoot with Gson. Results and failures pass straight to
 * NetWorkCallBack, with no flag check, connectivity check or running guard.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.PersonjfRoot;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取积分排名接口
 */

public class GetJiFenRankProtocol {

    private Activity mContext;
    private NetWorkCallBack<PersonjfRoot> mNetWorkCallBack;

    public GetJiFenRankProtocol(Activity context,NetWorkCallBack<PersonjfRoot> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(){
        Map<String,String> params = new HashMap<>();
        // Read on every call rather than in the constructor, so a change of user between calls is
        // picked up; getUser() is dereferenced directly, so load needs a user stored in UserDao.
        String username = UserDao.getInstance().getUser().getUserName();
        params.put("UserName",username);
        OkHttpUtils.get().url("http://points.example/jifenapi/JiFen/getPersonJifenByUserName").params(params).build().execute(new Callback<PersonjfRoot>() {
            @Override
            public PersonjfRoot parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                // The whole body is mapped as one object; a body that is not valid JSON throws
                // here and ends in onError.
                PersonjfRoot personjfRoot = new Gson().fromJson(json,PersonjfRoot.class);
                return personjfRoot;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(PersonjfRoot response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
