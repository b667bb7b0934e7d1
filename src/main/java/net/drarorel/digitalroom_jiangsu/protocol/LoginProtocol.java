/*
 * Logs a user in by POSTing name and password with the shared default parameters, returning the
 * parsed User through a NetWorkCallBack. load(name, pwd) runs an explicit login behind a loading
 * dialog, while load() silently replays the credentials stored by UserDao. mFlag records which
 * path ran. It decides whether the dialog is shown and whether a rejected login clears the stored
 * user and opens the login screen. mIsRunning allows one request at a time and is reset in both
 * callbacks.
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
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginProtocol {
    private Activity mContext;
    private NetWorkCallBack<User> mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;
    /**
     * Set only by load() and never cleared, so after one stored-credential login this instance
     * stays silent for every later call.
     */
    private boolean mFlag=false;

    public LoginProtocol(Activity context, NetWorkCallBack<User> callBack){
        mContext=context;
        mNetWorkCallBack=callBack;
        mDialog=new LoadDialog(context);
        mDialog.setContent(R.string.login_loading);
    }
    public void load(){
        mFlag=true;
        // Requires a saved user; the empty-string concatenation turns a null name or password into
        // the text "null" instead of failing.
        User user= UserDao.getInstance().getUser();
        load(""+user.getUserName(),""+user.getPassword());
    }
    public void load(String name,String pwd){
        if (!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if (mIsRunning){
            return;
        }
        mIsRunning=true;
        // The dialog appears only for an explicit login; silent re-login shows nothing.
        if (!mFlag){
            mDialog.show();
        }

        Map<String,String> requestParam=new HashMap<>();
       URLConstants.addDefaultParams(requestParam);
        requestParam.put("userName",name);
        requestParam.put("pwd",pwd);

        OkHttpUtils.post().url("https://expert.example/expertApi/api/UserLoginApi/UserInfoLogin").params(requestParam)
                .build().connTimeOut(20000).execute(new Callback<User>() {

            @Override
            public User parseNetworkResponse(Response response, int i) throws Exception {
                String data=response.body().string();
                LogUtil.e("listen","datadata:::"+data);
                JSONObject jsonData=new JSONObject(data);

                // A body without flag is reported with the generic login_fail text.
                if (jsonData.isNull("flag")){
                    throw new Exception(mContext.getString(R.string.login_fail));
                }
                int flag=jsonData.getInt("flag");

                // Flags 1 and 2 both yield a User parsed from data with the same Gson setup; flag
                // 2 also requires a reason field, because getString throws when it is absent.
                if (flag==1){
                    String user=jsonData.getString("data");

                    /**
                     * Skip reflection types on both serialization and deserialization
                     */
                    ExclusionStrategy strategy=new ExclusionStrategy() {
                        // Never skips by field, so exclusion depends only on the field's declared
                        // class.
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return false;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return clazz==Field.class||clazz==Method.class;
                        }
                    };
                    Gson gson = new GsonBuilder()
                            .addSerializationExclusionStrategy(strategy)
                            .addDeserializationExclusionStrategy(strategy)
                            .create();

                    return gson.fromJson(user,User.class);
                }
               else if (flag==2){
                String user=jsonData.getString("data");
                String reason=jsonData.getString("reason");

                    /**
                     * Skip reflection types on both serialization and deserialization
                     */
                    ExclusionStrategy strategy=new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return false;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return clazz==Field.class||clazz==Method.class;
                        }
                    };
                    Gson gson = new GsonBuilder()
                            .addSerializationExclusionStrategy(strategy)
                            .addDeserializationExclusionStrategy(strategy)
                            .create();

                    return gson.fromJson(user,User.class);
            }
                else {
                    // For any other flag the reason is read first, so a response without it fails
                    // with a JSON error before the logout step runs.
                    String reason=jsonData.getString("reason");
                    // Only the stored-credential path reacts here; an explicit login just reports
                    // the reason through onError.
                    if (mFlag){
                        //失败后，自动进入登录界面
                        UserDao.getInstance().delete();
                        HeNanLoginActivity.startActivity(mContext);
                    }
                    throw new Exception(reason);
                }
        }

            @Override
            public void onError(Call call, Exception e, int i) {
               e.printStackTrace();
                // The guard is cleared and, on the explicit path, the dialog closed before the
                // caller hears of the failure.
                mIsRunning=false;
                if (!mFlag){
                    mDialog.dismiss();
                }
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(User user, int i) {
                mIsRunning=false;
                // Here the caller is notified before the dialog is dismissed, the reverse of the
                // order in onError.
                mNetWorkCallBack.onResponse(user);
                if (!mFlag){
                    mDialog.dismiss();
                }

            }

        });
    }
}
