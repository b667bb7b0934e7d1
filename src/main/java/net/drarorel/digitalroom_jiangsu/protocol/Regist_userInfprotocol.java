/*
 * Registers a user by POSTing user name, password and zone code as form fields, then reduces the
 * JSON reply to one string for the caller. load guards on connectivity and a running flag.
 * parseNetworkResponse turns the reply into either the server's reason text or the literal "fail".
 * onError and onResponse clear the flag before forwarding to the supplied StringCallback. No
 * dialog is shown; the activity serves only for the offline toast and the failure message.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class Regist_userInfprotocol {

    private Activity mContext;
    /**
     * Cleared only in onError and onResponse; while true, further load calls return without
     * effect.
     */
    private boolean mIsRunning;// 是否正在执行
    private StringCallback mNetWorkCallBack;


    public Regist_userInfprotocol(Activity context, StringCallback callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
    }

    public void load(String userName, String password, String zoneCode) {
        // Offline returns after the toast without calling the caller's callback or touching the
        // running flag.
        if (!NetUtils.isNetworkConnected()) {
            // 网络不可用
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> map = new HashMap<>(16);
        // key是请求参数名，value是请求参数值
        map.put("userName", userName);
        map.put("passWord", password);
        map.put("zoneCode", zoneCode);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://expert.example/expertApi/api/RegisterShuwuUserApi/RegisterShuwuUser");


        postFormBuilder.params(map)
                .build()
                // 执行请求，并设置callback监听
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int i) throws Exception {
                        String result = response.body().string();
                        LogUtils.d("专家在线：：" + result);
                        JSONObject object = new JSONObject(result);
                        // A reply without "flag", or with it null, becomes an exception carrying
                        // the localized commit_fail text. The HTTP library reports exceptions
                        // thrown while parsing through onError, so the caller sees this as an
                        // error rather than a response.
                        if (object.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        int flag = object.getInt("flag");
                        // A flag of 1 returns the server's reason string; any other value returns
                        // "fail". "reason" must still be present in either case, or getString
                        // throws and the call ends in onError. Example: {"flag":0,"reason":"x"}
                        // yields "fail".
                        if (flag == 1) {
                            String reason = object.getString("reason");
                            return reason;
                        } else {
                            String reason = object.getString("reason");
                            return "fail";
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is cleared before forwarding, so the caller can retry from
                        // within its own callback.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });

    }
}
