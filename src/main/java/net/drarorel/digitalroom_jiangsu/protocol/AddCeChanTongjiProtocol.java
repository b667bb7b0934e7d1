/*
 * Posts a record of yield details as ordinary form fields to URLConstants.ADD_CICHAN_LIST and
 * reports the outcome to the caller's StringCallback. load checks connectivity and the mIsRunning
 * flag, shows a LoadDialog, and merges the default and user parameters with the twelve given
 * values. It then executes the request. The callback treats a reply as successful only when its
 * integer flag equals 1. In both onError and onResponse it clears the running flag, notifies the
 * caller and dismisses the dialog while its activity is alive.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import org.json.JSONObject;

public class AddCeChanTongjiProtocol {


    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Set when a request starts and cleared only in onError or onResponse; while it is true, load
     * returns immediately.
     */
    private boolean mIsRunning;

    public AddCeChanTongjiProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
    }

    /**
     * No argument is checked here; every value is put into the map exactly as given, and nothing
     * is attached as a file.
     */
    public void load(String optionType,
                     String yieldId,
                     String yieldTypeName,
                     String yieldTitle,
                     String yieldContent,
                     String classCode,
                     String className,
                     String yieldSingleProduct,
                     String yieldAllProduct,
                     String yieldActiveTime,
                     String userName,
                     String yieldPinZhong) {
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
        Map<String, String> params = new HashMap<>();
        // Default params are added first, user params second, then the explicit fields;
        // HashMap.put overwrites, so an explicit key that matches a default or user key wins.
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("optionType", optionType);
        params.put("yieldId", yieldId);
        params.put("yieldTypeName", yieldTypeName);
        params.put("yieldTitle", yieldTitle);
        params.put("yieldContent", yieldContent);
        params.put("classCode", classCode);
        params.put("className", className);
        params.put("yieldSingleProduct", yieldSingleProduct);
        params.put("yieldAllProduct", yieldAllProduct);
        params.put("yieldActiveTime", yieldActiveTime);
        params.put("userName", userName);
        params.put("yieldPinZhong", yieldPinZhong);

        // Unlike the book upload, the parameters go as separate form fields rather than one JSON
        // body.
        PostFormBuilder builder = OkHttpUtils.post().url(URLConstants.ADD_CICHAN_LIST).params(params);
        builder.build().execute(new Callback<String>() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, id);

                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public String parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                // An exception thrown here sends the call to onError instead of onResponse.
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }
                // flag is read as an integer and only 1 counts as success; the failure text comes
                // from reason and is not toasted, so showing it is left to the caller's onError.
                int flag = jsonObject.getInt("flag");
                if (flag != 1) {
                    String reason = jsonObject.getString("reason");
                    throw new Exception(reason);
                }
                // Success carries no data, so the caller's onResponse receives an empty string.
                return "";
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress is only logged; with no file attached, the dialog keeps its commit
                // text.
                LogUtils.d("inProgress:" + progress);
            }

            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                // The caller is notified before the dialog is dismissed.
                mNetWorkCallBack.onResponse(response, id);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
