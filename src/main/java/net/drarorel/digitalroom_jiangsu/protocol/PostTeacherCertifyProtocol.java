/*
 * Submits a teacher certification form with an invitation code, profile text and up to four images
 * as a multipart POST, showing a loading dialog with upload progress. load checks the network and
 * a busy flag, fills the form, and hands an anonymous callback to the request. The callback closes
 * the dialog once the body is read, reads the result code from the JSON and toasts the server
 * message on failure. In both outcomes it then clears the busy flag and forwards to the caller's
 * StringCallback.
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostTeacherCertifyProtocol {

    /**
     * Set by load and cleared in onError and onResponse; while it is set, load returns without a
     * request.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public PostTeacherCertifyProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String invCode,
                     String userName,
                     final String realName,
                     String userPro,
                     String userResearch,
                     String unitType,
                     String contactPhone,
                     String userInfo,
                     final List<String> imagePath) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Unlike the network check, this early return shows no toast.
        if (mIsRunning) {//上一次还没结束
            return;
        }
        mIsRunning = true;
        if (imagePath.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("invCode", invCode);
        params.put("username", userName);
        params.put("realname", realName);
        params.put("userPro", userPro);
        params.put("userResearch", userResearch);
        params.put("unitType", unitType);
        // Appending "" turns a null contactPhone or userInfo into the text null instead of a null
        // value.
        params.put("contactPhone",contactPhone+"");
        params.put("userInfo",userInfo+"");
        // These four text fields carry their own names as values. When matching images exist, the
        // same names are also used for the file parts below, so the form can hold both under one
        // name.
        params.put("userHeadImg","userHeadImg");
        params.put("userIdCardFront","userIdCardFront");
        params.put("userIdCardReverse","userIdCardReverse");
        params.put("userCertificate","userCertificate");
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // Image order is fixed: index 0 goes to userHeadImg, 1 to userIdCardFront, 2 to
        // userIdCardReverse and 3 to userCertificate. With fewer paths the later parts are absent,
        // and paths past the fourth are ignored.
        if (imagePath.size() > 0) {
            postFormBuilder.addFile("userHeadImg", System.currentTimeMillis() + ".jpg", new File(imagePath.get(0)));
        }
        if (imagePath.size() > 1) {
            postFormBuilder.addFile("userIdCardFront", System.currentTimeMillis() + ".jpg", new File(imagePath.get(1)));
        }
        if (imagePath.size() > 2) {
            postFormBuilder.addFile("userIdCardReverse", System.currentTimeMillis() + ".jpg", new File(imagePath.get(2)));
        }
        if (imagePath.size() > 3) {
            postFormBuilder.addFile("userCertificate", System.currentTimeMillis() + ".jpg", new File(imagePath.get(3)));
        }
        if (postFormBuilder == null){
            LogUtil.e("listen1","builder is null ");
        }
        postFormBuilder.url("https://certify.example/api/postCertifyInfo").params(params).build()
                .writeTimeOut(10000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        LogUtils.d(data);
                        // The dialog closes as soon as the body is read, before the JSON is
                        // checked, so it closes on success and on failure, if its activity is alive.
                        Activity dialogActivity = mDialog.getActivity();
                        if (dialogActivity != null && !dialogActivity.isDestroyed() && !dialogActivity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        JSONObject j = new JSONObject(data);
                        // Success is R equal to 1, which returns an empty string to onResponse. A
                        // missing R throws the generic commit_fail text, and any other value shows
                        // M as a toast and throws it so the request ends as an error, so
                        // {"R":0,"M":"x"} toasts x.
                        if (j.isNull("R")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        if (j.getInt("R") == 1) {
                            return "";
                        } else {
                            String reason = j.getString("M");
                            ToastUtil.showMessage(reason + "");
                            throw new Exception(reason);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The busy flag is cleared before the caller is told, so the caller can
                        // start a new load from inside its own onError.
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        // The dialog is dismissed only while its activity is neither finishing nor
                        // destroyed, so nothing is done with a dialog whose activity has gone.
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtils.d("inProgress:" + progress);
                        if (imagePath.size() > 0) {
                            // The fraction becomes a whole percent, so 0.5 shows 50%.
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }
                    }
                });
    }

}
