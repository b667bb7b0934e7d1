/*
 * Registers a user name and password with the server and reports the server's answer through a
 * NetWorkCallBack<String>. The no-argument load reads the stored user from UserDao and passes its
 * credentials to the two-argument load. That method checks connectivity and a busy flag before
 * posting the form with a 20-second connect timeout. A reply saying success yields its message
 * text, any other success value yields the string "fail", and a reply without success becomes an
 * exception sent to onError. No loading dialog is shown.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddUserProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mFlag;
    private boolean mIsRunning;

    public AddUserProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load() {
        mFlag = true;
        User mUser = UserDao.getInstance().getUser();
        String userName = mUser.getUserName();
        String pwd = mUser.getPassword();
        // Concatenating with "" turns a null user name or password into the text "null" instead of
        // passing null on.
        load(userName + "", pwd + "");
    }

    public void load(String userName, String pwd) {
        LogUtil.e("listen", "userName:" + userName);
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        // The shared default parameters go in first, so the username and password entries put
        // afterwards replace any default with the same key.
        URLConstants.addDefaultParams(params);
        params.put("username", userName);
        params.put("password", pwd);

        PostFormBuilder post = OkHttpUtils.post();
        RequestCall call = post.url(URLConstants.ADD_BOOKUSER).params(params).build();
        call.connTimeOut(20000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String data = response.body().string();
                LogUtil.e("listen", "datadata:::" + data);
//                {
//                    "success":"true",  //true/false
//                    "message":"订购用户ID"
//                }

                JSONObject obj = new JSONObject(data);
                if (!obj.isNull("success")) {
                    // The JSON value is compared as a string, so only the exact text "true"
                    // counts. "false" or any other value returns "fail", which still arrives in
                    // onResponse, not onError.
                    if (obj.getString("success").equals("true")) {
                        return obj.getString("message");
                    }
                    return "fail";
                }
                throw new Exception(mContext.getString(R.string.login_fail));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // The callback interface takes no request id, so id is not forwarded.
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String user, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(user);
            }
        });
    }
}
