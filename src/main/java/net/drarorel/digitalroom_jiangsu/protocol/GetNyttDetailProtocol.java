/*
 * Loads a headline news detail by id from a fixed handler endpoint and passes the raw text to a
 * StringCallback supplied by the caller, showing a LoadDialog during the request. load applies the
 * same network and in-flight guards as the other detail protocols, then sends action
 * apptopnewsdetail with the id. The dialog can be dismissed in parseNetworkResponse once the body
 * is read, and again in onError or onResponse. Each dismissal happens only if the dialog's
 * Activity still exists and is neither finishing nor destroyed.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetNyttDetailProtocol {
    private Activity mContext;
    /**
     * This is held as the library's StringCallback, so errors and responses are forwarded with the
     * request id rather than through NetWorkCallBack.
     */
    private com.zhy.http.okhttp.callback.StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public GetNyttDetailProtocol(Activity context, com.zhy.http.okhttp.callback.StringCallback callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        // Unlike the nyjs detail dialog, no content text is set, so the dialog shows whatever
        // LoadDialog uses by default.
        this.mDialog = new LoadDialog(context);
    }

    public void load(String nyttId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        mDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "apptopnewsdetail");
        params.put("id", nyttId);
        OkHttpUtils.get().url("http://farm-news.example/DataCenter/CommonHandler.ashx")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String content = response.body().string();
                        LogUtils.d(content);
                        // Checking the host Activity first avoids dismissing a dialog whose window
                        // is being torn down, which on Android raises an exception.
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        return content;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A fixed toast is shown on every error before the caller is told.
                        ToastUtil.showMessage("请求出错了哦....");
                        mIsRunning = false;
                        // The callback runs before the Activity check, so the caller is notified
                        // even when the dialog is left alone.
                        mNetWorkCallBack.onError(call, e,id);

                        Activity activity = mDialog.getActivity();
                        // The early return skips only the dismiss; the flag and the callback have
                        // already been handled.
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String result,int id) {
                        mIsRunning = false;
                        // The result is forwarded first, and dismissal is then skipped if the
                        // Activity is gone.
                        mNetWorkCallBack.onResponse(result,id);

                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }
                });
    }
}
