/*
 * Saves a user's email and security question and answer to a user-info endpoint, with a token sent
 * in the Authorization header, and reports to the caller's StringCallback. load guards on
 * connectivity and a busy flag, shows a loading dialog and posts the four form fields through
 * OkHttpUtils. parseNetworkResponse reads the integer flag from the JSON reply: 1 gives a fixed
 * success text, and anything else shows a toast and throws the server message into onError.
 * onError and onResponse clear the busy flag, forward to the caller and dismiss the dialog.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class EditPwdManagerProtocol {
    /**
     * Set by load and cleared only by the two end callbacks, so overlapping submits are blocked.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public EditPwdManagerProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * @param UserName  用户名
     * @param Email     邮箱
     * @param SecQues   问题编号
     * @param SecAns    问题答案
     * @param auth_token    授权令牌，作为 Authorization 请求头发送
     */
    public void load(String UserName, String Email, String SecQues, String SecAns,String auth_token) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> map = new HashMap<>();


        map.put("UserName", UserName);
        map.put("Email", Email);
        map.put("SecQues", SecQues);
        map.put("SecAns", SecAns);

        // The token goes only in the header, not among the form fields, and is sent exactly as
        // given, with no prefix added.
        OkHttpUtils.post().url("https://books-api.example/api/Userinfo/EditSecInfo").params(map).addHeader("Authorization",auth_token).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                String dataJson = response.body().string();
                LogUtils.d(dataJson);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }


                JSONObject object = new JSONObject(dataJson);
                // A missing or null flag fails with the commit_fail text through onError.
                if (object.isNull("flag")){
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }

                int flag=object.getInt("flag");
                // Here flag is read as an integer, not a boolean as in the other edit requests;
                // for example 0 fails, with the message field shown as a toast.
                if (flag!=1)
                {
                    String message=object.getString("message");
                    ToastUtil.showMessage(""+message);
                    throw new Exception(message);
                }


                // The caller's onResponse receives this fixed save-success text, not data from the
                // server.
                return "保存成功";


            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, i);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }

            }

            @Override
            public void onResponse(String s, int i) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(s, i);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
