/*
 * Sends a user name and an ID to a purchase endpoint by POST and reports the outcome to a
 * NetWorkCallBack, showing a loading dialog while the request is in flight. A call to load is
 * ignored while an earlier one is still pending. The mIsRunning flag is set before the request and
 * cleared in both onError and onResponse, which also dismiss the dialog. Success yields an empty
 * string, and any failure reaches the caller's onError.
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

import org.json.JSONObject;

/**
 * function:提交课程购买信息
 */
public class MukeAddBuyClassProtocol {
    private LoadDialog mDialog;
    private Activity mContext;
    /**
     * Guards load against overlapping requests; it is true from the moment a request starts until
     * one of the two callbacks runs.
     */
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public MukeAddBuyClassProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        // The dialog is built once per instance and reused by every load call.
        this.mDialog = new LoadDialog(context);
        this.mDialog.setContent("正在提交请求....");
    }

    public void load(String username, String yktid) {
        // With no network the user gets a toast, and neither the dialog nor the running flag is
        // touched.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Shared default parameters go in first, so the userName and yktID put after them replace
        // any default with the same key.
        URLConstants.addDefaultParams(params);
        params.put("userName", username);
        params.put("yktID", yktid);
        OkHttpUtils.post().url("http://platform.example/yptapi/api/YKTBuyApi/AddYKTBuyInfo")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject obj = new JSONObject(result);
                        // A body whose flag field is missing or JSON null counts as a failure;
                        // exceptions thrown here end up in onError.
                        if (obj.isNull("flag"))
                            throw new Exception("购买或报名失败");
                        // Any flag other than 1, for example 0, makes the server's reason text the
                        // exception message.
                        if (obj.getInt("flag") != 1) {
                            String reason = obj.getString("reason");
                            throw new Exception(reason);
                        }
                        // Success carries no payload, so the caller only learns that the request
                        // went through.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }


}
