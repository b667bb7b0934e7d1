/*
 * Posts a user's profile details, including an inviter name and an image URL, to a fixed endpoint
 * and reports the result through the StringCallback passed to the constructor. load refuses to
 * start without a network connection or while an earlier request is still pending, then shows a
 * loading dialog and posts the form. parseNetworkResponse reads the reply: success yields a fixed
 * string for onResponse, while a failure flag or a reply without a flag becomes an exception that
 * reaches onError. Both outcome callbacks clear the busy flag, forward to the caller and close the
 * dialog if its activity is still alive.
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
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddUserInfoProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    /**
     * Set by load and cleared only in onError or onResponse, which keeps at most one request per
     * instance in flight.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public AddUserInfoProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String invUserName, String userName, String zoneCode, String phone,
                     String gender, String unit, String realName, String email, String imgurl) {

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
        // Writes every submitted field to the log on one line before the form is built.
        LogUtil.e("listen", "invUserName:" + invUserName + "userName:" + userName + " zoneCode:" + zoneCode + " phone:" + phone + " gender:" + gender
                + " unit:" + unit + " realName:" + realName + " email:" + email + " imgurl:" + imgurl);

        Map<String, String> params = new HashMap<>();
        // The form keys differ from the parameter names in two places: invUserName is sent as
        // inviterUser and imgurl as imageUrl.
        params.put("inviterUser", invUserName);
        params.put("userName", userName);
        params.put("zoneCode", zoneCode);
        params.put("phone", phone);
        params.put("gender", gender);
        params.put("unit", unit);
        params.put("realName", realName);
        params.put("email", email);
        params.put("imageUrl", imgurl);
        PostFormBuilder post = OkHttpUtils.post();
        RequestCall call = post.url("https://expert.example/expertApi/api/AppendUserInfoApi/AppendUserInfo").params(params).build();
        call.execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String data = response.body().string();
                LogUtils.d(data);
//                {
//                    "flag": 0|1, // 0:提交失败
//                    "reason": "" // 失败原因,flag = 1时表明提交成功并忽略此项
//                }
                JSONObject object = new JSONObject(data);
                if (!object.isNull("flag")) {
                    int flag = object.getInt("flag");
                    // Following the reply format above, flag 1 means success. For any other value
                    // the reason text is toasted here and also thrown, so the caller's onError
                    // gets the same message.
                    if (flag == 1) {
                        return "上传成功";
                    } else {
                        String error = object.getString("reason");
                        ToastUtil.showMessage(error);
                        throw new Exception(error);
                    }
                }
                // Reached when flag is absent or JSON null; the exception carries the localized
                // commit-failure string.
                throw new Exception(mContext.getString(R.string.commit_fail));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, id);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String result, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(result, id);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                // Progress is a fraction, so 0.456 becomes (int) 45.6 = 45 and the dialog shows
                // the upload_progress text filled with "45%".
                mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
            }
        });
    }
}
