/*
 * Reports an app share by posting userName and realName, plus the default parameters from
 * URLConstants, to URLConstants.SHAREAPPAPI while a LoadDialog is shown. parseNetworkResponse
 * treats an integer "flag" of 1 as success and returns an empty string; a missing flag or any
 * other value becomes an exception, which OkHttpUtils delivers to onError. mIsRunning lets one
 * request run at a time per instance; both callbacks clear it, then invoke the caller's
 * StringCallback and dismiss the dialog.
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
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ShareAppProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public ShareAppProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String realName, String userName) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Checked only after the network test, so an offline call shows the toast even while busy.
        if (mIsRunning) return;
        mIsRunning = true;
        mDialog.setContent("请稍后..");
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        // Default parameters go in first, so a default key named userName or realName would be
        // replaced by the caller's values.
        URLConstants.addDefaultParams(map);
        map.put("userName", userName);
        map.put("realName", realName);
        PostFormBuilder builder = OkHttpUtils.post();
        if (builder == null) {
            LogUtil.e("listen1", "builder is null ");
        }
        builder.url(URLConstants.SHAREAPPAPI)
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        int flag = jsonObject.getInt("flag");
                        if (flag != 1) {
                            // The server "reason" becomes the error message; for example
                            // {"flag":0,"reason":"x"} makes onError receive an exception whose
                            // message is "x".
                            String result = jsonObject.getString("reason");
                            throw new Exception(result);
                        }
                        // Success carries no payload; the caller's onResponse receives an empty
                        // string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        mDialog.dismiss();
                    }
                });


    }
}
