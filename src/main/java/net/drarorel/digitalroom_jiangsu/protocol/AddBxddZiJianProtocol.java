/*
 * Submits a self-recommended book entry to a remote endpoint as a multipart POST, with one
 * optional image. load checks connectivity and the mIsRunning flag, then shows a LoadDialog. It
 * packs the book fields into one JSON string sent as the form field "body" and attaches the image
 * when a path is given. The anonymous callback updates the dialog with the upload percentage and
 * parses the reply. On either outcome it clears mIsRunning, forwards to the caller's
 * StringCallback and dismisses the dialog while its activity is still alive.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import org.json.JSONObject;

public class AddBxddZiJianProtocol {

    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Guards against overlapping submissions: it is set before the request starts and cleared only
     * in onError and onResponse, so a second load call made while a request is in flight returns
     * without doing anything.
     */
    private boolean mIsRunning;


    /**
     * The dialog is built once against the given activity and reused for every load call on this
     * instance.
     */
    public AddBxddZiJianProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
    }

    /**
     * path must not be null, since its length is read directly; an empty string means no image is
     * attached and the dialog shows the plain commit text instead of a percentage.
     */
    public void load(String UserName, String Name, String Author, String Press, String ISBN, String usersex,
                     String introduction, String RecommendReason, final String path) {
        // Without a network the method returns before mIsRunning is set, so nothing has to be
        // reset.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        if (path.length() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("UserName", UserName);
        params.put("Name", Name);
        params.put("Author", Author);
        params.put("Press", Press);
        params.put("ISBN", ISBN);
        params.put("value", "000");
        // An empty or null usersex is replaced by a fixed default value rather than sent blank.
        params.put("usersex", StringUtils.isEmpty(usersex) ? "男" : usersex);
        // Concatenating with an empty string turns a null value into the text "null" instead of
        // leaving a null map entry.
        params.put("introduction", "" + introduction);
        params.put("RecommendReason", "" + RecommendReason);

        // The whole map, including the default params added above, becomes one JSON string sent as
        // the single form field "body", not as separate form fields.
        JSONObject json = new JSONObject(params);
        Map<String, String> body = new HashMap<>();
        body.put("body", json.toString());


        PostFormBuilder builder = OkHttpUtils.post();
        if (path.length() > 0) {
            // The upload name is the current time in milliseconds followed by .jpg, so the local
            // file name is not sent.
            builder.addFile("file", System.currentTimeMillis() + ".jpg", new File(path));
        }
        if (builder == null) {
            LogUtil.e("listen1", "builder is null ");
        }
        builder.url("https://api.example/BXDD/ZiJianFileAdd").params(body).build().execute(new Callback<String>() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, id);

                // Dismissing only when the dialog's activity is neither destroyed nor finishing
                // avoids touching a window that is already gone.
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public String parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                // Runs before onResponse; any exception thrown here routes the call to onError, so
                // a reply without flag, or with flag false, reaches the caller as an error.
                String str = response.body().string();
                LogUtils.d(str);
                // The dialog is dismissed as soon as a reply body arrives, before the flag is
                // checked.
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }
                // Here flag is read as a boolean, and the failure text comes from msg, which is
                // toasted and then carried by the exception.
                if (!jsonObject.getBoolean("flag")) {
                    String reason = jsonObject.getString("msg");
                    ToastUtil.showMessage(reason);
                    throw new Exception(reason);
                }
                // Success carries no data: the caller's onResponse receives an empty string.
                return "";
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                if (path.length() > 0) {
                    // progress is a fraction from 0 to 1; for example 0.456 times 100 is 45.6, the
                    // int cast gives 45, and the dialog shows 45%.
                    mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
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
        });
    }
}
