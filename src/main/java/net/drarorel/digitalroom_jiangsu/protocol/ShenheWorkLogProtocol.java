/*
 * Posts a reviewer's name, advice and status for the work log identified by workId, with the
 * default URLConstants parameters, to URLConstants.SHENHE_WORKLOG_LIST. A LoadDialog with the
 * committing text from the constructor stays up while the request runs, and mIsRunning turns away
 * calls until it ends. parseNetworkResponse returns an empty string only for an integer "flag" of
 * 1; any other reply throws with the server "reason" or the review-failure text, and OkHttpUtils
 * passes that to onError. Each callback resets the busy flag and dismisses the dialog before
 * calling the caller's NetWorkCallBack.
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
 * Description: 审核工作日志协议
 * <p>
 */

public class ShenheWorkLogProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private LoadDialog mDialog;
    /**
     * Gets onResponse(String) or onError(Call, Exception) without the request id, after the dialog
     * has been dismissed.
     */
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public ShenheWorkLogProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.committing_shehe);
    }

    public void load(String workId, String shenheUserName, String shenheName, String shenheAdvice, String status) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Because the dialog is shown after this check, a duplicate call does not reopen it.
        if (mIsRunning) return;
        mDialog.show();
        mIsRunning = true;
        Map<String, String> map = new HashMap<>();
        // Default keys go in first; a review field with the same key overwrites the default.
        URLConstants.addDefaultParams(map);
        // The values are passed through as given, including null.
        map.put("workId", workId);
        map.put("shenheUserName", shenheUserName);
        map.put("shenheName", shenheName);
        map.put("shenheAdvice", shenheAdvice);
        map.put("status", status);
        OkHttpUtils.post().url(URLConstants.SHENHE_WORKLOG_LIST)
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing or null flag produces the shenhe_fail resource text as the
                        // error message.
                        if (jsonObject.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.shenhe_fail));
                        int flag = jsonObject.getInt("flag");
                        if (flag != 1) {
                            // For a non-1 flag the server "reason" becomes the message delivered
                            // to onError.
                            String result = jsonObject.getString("reason");
                            throw new Exception(result);
                        }
                        // The caller's onResponse receives an empty string, not the JSON body.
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
