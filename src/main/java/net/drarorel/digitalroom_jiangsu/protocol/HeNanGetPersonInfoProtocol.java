/*
 * Looks up a user's personal information by user name and turns the server's data object into a
 * HeNanUser for the caller. load stops with a toast when offline and ignores overlapping calls. It
 * sends a GET with the default parameters, the user name and withSecInfo=true, using as
 * Authorization the auth_token that the login flow stores in SpUtils. parseNetworkResponse reads
 * the numeric flag: a missing flag throws with the login-failure text, 1 parses the data, and any
 * other value shows the server message and yields null. Both outcomes clear the running flag
 * before the caller is told.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 获取个人信息
 */

public class HeNanGetPersonInfoProtocol {
    private Activity mContext;
    private NetWorkCallBack<HeNanUser> mNetWorkCallBack;
    private boolean mIsRunning;
    public HeNanGetPersonInfoProtocol(Activity context, NetWorkCallBack<HeNanUser> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }
    public void load(String UserName){
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if(mIsRunning)
            return;
        mIsRunning = true;
        // The token defaults to an empty string when none is stored, and the request is still sent
        // with that value in the Authorization header.
        String auth_token = SpUtils.getInstance(mContext).getString("auth_token", "");
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        map.put("username", UserName);
        map.put("withSecInfo", "true");
        GetBuilder builder = OkHttpUtils.get().url("https://portal.example/api/Userinfo/GetPersonalInfo").params(map).addHeader("Authorization", auth_token);
        builder.build().execute(new Callback<HeNanUser>() {
            @Override
            public HeNanUser parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                JSONObject object = new JSONObject(result);
                // Only a missing flag becomes an error for onError. Any other non-1 flag, for
                // example 0, shows the server message as a toast and delivers null through
                // onResponse, so callers must handle a null user.
                if(object.isNull("flag")){
                    String msg = mContext.getString(R.string.login_fail);
                    throw new Exception(msg);
                }else{
                    int succeed = object.getInt("flag");
                    if(succeed == 1){
                        String dataJson = object.getString("data");
                        HeNanUser user;
                        GsonBuilder builder = new GsonBuilder();
                        // The strategy skips values whose class is Field or Method in both
                        // directions; shouldSkipField keeps every field, so only those reflection
                        // types are affected.
                        ExclusionStrategy strategy = new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                return false;
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return (clazz == Field.class || clazz == Method.class);
                            }
                        };
                        builder.addSerializationExclusionStrategy(strategy);
                        builder.addDeserializationExclusionStrategy(strategy);
                        Gson gson = builder.create();
                        // Only the inner data text, read as a string, is given to Gson, so
                        // HeNanUser fields map to the keys of that object rather than to the outer
                        // reply.
                        user = gson.fromJson(dataJson, HeNanUser.class);
                        return user;
                    }else{
                        String msg = object.getString("message");
                        ToastUtil.showMessage(msg);
                        return null;
                    }
                }
            }



            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(HeNanUser result, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(result);
            }
        });
    }
}
