/*
 * Signs a user in with name and password by form POST and, on success, builds a HeNanUser, stores
 * two permission flags and reports the result to the caller and to a Handler. The constructor's
 * flag selects a visible login, which shows and dismisses a wait dialog, or a silent one. The
 * silent login shows no dialog, fetches an auth token when none is stored, and on rejection
 * deletes the stored user and opens the login screen. A successful login also sends a statistics
 * call. onResponse tells the callback first, then posts message 1 to the handler only when a user
 * came back.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登录
 */

public class HeNanLoginProtocol {
    private Activity mContext;
    private NetWorkCallBack<HeNanUser> mNetWorkCallBack;

    private Handler mHandler;

    private LoadDialog mDialog;

    private boolean mIsRunning;

    /**
     * When true it selects the silent login behaviour; it is fixed at construction.
     */
    private boolean mFlag = false;

    /**
     * handler must be non-null whenever a login can succeed, because a non-null user always
     * triggers a message to it.
     */
    public HeNanLoginProtocol(Activity context, boolean flag, NetWorkCallBack<HeNanUser> netWorkCallBack, Handler handler){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.login_loading);
        mFlag = flag;
        mHandler = handler;
    }

    public void load(final String UserName, String PassWord){
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if(mIsRunning)
            return;
        // The running flag is set before the dialog is shown, so a second call while the first is
        // pending returns early.
        mIsRunning = true;
        if(!mFlag)
            mDialog.show();
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        map.put("UserName", UserName);
        map.put("PassWord", PassWord);

        // UserName and PassWord are sent as form fields after the default parameters, and the
        // connection timeout for this request is raised to 20000 ms.
        PostFormBuilder builder = OkHttpUtils.post().url("https://portal.example/api/Userinfo/CheckLogin").params(map);
        builder.build().connTimeOut(20000).execute(new Callback<HeNanUser>() {
            @Override
            public HeNanUser parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                // 响应中含有账号信息，只记录长度
                LogUtil.e("listen", "datadata:::" + result.length());
                JSONObject object = new JSONObject(result);
                // A missing flag throws with the login-failure text, which reaches onError. Flag 1
                // means success, and any other value is a rejection that returns null.
                if(object.isNull("flag")){
                    String msg = mContext.getString(R.string.login_fail);
                    throw new Exception(msg);
                }else{
                    int succeed = object.getInt("flag");
                    if(succeed == 1){
                        // The statistics request is sent before the user data is parsed, so it
                        // goes out even if the parsing below throws.
                        logintongji(UserName);
                        String dataJson = object.getString("data");
                        HeNanUser user;
                        GsonBuilder builder = new GsonBuilder();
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
                        JSONObject obj = new JSONObject(dataJson);
                        // getBoolean throws when isStrong or canQues is absent or not convertible
                        // to a boolean, so such a reply ends in onError even though the flag was
                        // 1.
                        boolean isStrong = obj.getBoolean("isStrong");
                        boolean canQues = obj.getBoolean("canQues");
                        user = gson.fromJson(dataJson, HeNanUser.class);
                        // Both flags are stored under verify_isStrong and verify_canQues so other
                        // code can read them later without a request.
                        SharedPreferences.getInstance().putBoolean("verify_isStrong", isStrong);
                        SharedPreferences.getInstance().putBoolean("verify_canQues", canQues);
                        String auth_token = SpUtils.getInstance(mContext).getString("auth_token", "");
                        // Only a silent login with no stored token requests one. The token arrives
                        // asynchronously, after this method has already returned the user, and its
                        // own failures are not reported.
                        if(mFlag && auth_token.equals("")) {
                            new GetAuthToken_ApiProtocol(mContext, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        if (object.isNull("access_token")){
                                            String msg = object.getString("error_description");
                                            ToastUtil.showMessage("token出错了"+msg);
                                        }else {
                                            String access_token = object.getString("access_token");
                                            String token_type = object.getString("token_type");
                                            // The stored value is the token type, a space and the
                                            // access token, for example "Bearer abc", which the
                                            // personal-info request sends as its Authorization
                                            // header. The last argument, 24 * 60 * 60 = 86400, is
                                            // passed to SpUtils with the value.
                                            SpUtils.getInstance(mContext).setString("auth_token", token_type + " " + access_token, 24 * 60 * 60);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }).load(user.getUserName(), user.getPassword(), "password");
                        }
                        return user;
                    }else{
                        String msg = object.getString("message");
                        // In silent mode a rejected login clears the stored user through UserDao
                        // and opens the login activity; in visible mode the rejection only returns
                        // null.
                        if(mFlag) {
                            UserDao.getInstance().deleteHeNan();
                            HeNanLoginActivity.startActivity(mContext);
                        }
                        return null;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // The dialog is dismissed only in visible mode because only that mode showed it.
                if(!mFlag)
                    mDialog.dismiss();
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(HeNanUser result, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(result);
                if(!mFlag)
                    mDialog.dismiss();
                // A rejection returns null from parsing and also arrives here, so the handler is
                // notified only when a real user was built.
                if(result != null) {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }

            }
        });
    }

    /**
     * Sends a statistics request for the user name through JiangSuTongjiApiProtocol with the code
     * "1002" and three empty arguments; both of its callbacks are empty, so its result has no
     * effect here.
     */
    private void logintongji(String UserName) {
        new JiangSuTongjiApiProtocol(mContext, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        }).load(UserName, "1002", "", "", "");
    }
}
