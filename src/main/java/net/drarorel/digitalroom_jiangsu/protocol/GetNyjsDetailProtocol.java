/*
 * Loads the detail content for one item by id and hands the raw response text to the caller,
 * showing a modal LoadDialog while the request runs. load will not start without a network
 * connection or while another request from this instance is pending. Otherwise it shows the
 * dialog, sets mIsRunning and sends an asynchronous GET to URLConstants.GET_NYJSDETAIL with type
 * fixed to nyjs. The body is logged and returned unparsed, and both completion paths clear the
 * flag and dismiss the dialog before calling back.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetNyjsDetailProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    private int mFlag;
    private LoadDialog mDialog;

    public GetNyjsDetailProtocol(Activity context, NetWorkCallBack<String> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        // The dialog is built once per instance and reused for every load.
        this.mDialog = new LoadDialog(context);
        this.mDialog.setContent("请稍后...");
    }

    public void load(String guideId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        // This guard stops overlapping loads. The flag set below is cleared only in onError or
        // onResponse, so a request that never completes blocks further loads on this instance.
        if (mIsRunning) {
            return;
        }
        // The dialog is shown only after both guards pass, so an early return never leaves a
        // dialog open.
        mDialog.show();
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        params.put("id", guideId);
        params.put("type", "nyjs");
        OkHttpUtils.get().url(URLConstants.GET_NYJSDETAIL)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String content = response.body().string();
                        LogUtils.d(content);
                        // The content is returned as-is, so the caller receives the exact response
                        // text, including an empty string.
                        return content;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // Dismissing before the callback means the caller's handler runs with the
                        // dialog already gone.
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(result);
                    }
                });
    }
}
