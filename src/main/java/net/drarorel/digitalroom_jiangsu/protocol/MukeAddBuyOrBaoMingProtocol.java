/*
 * Posts a user name and class ID to buy or sign up for a class, and passes the prepay ID returned
 * by the server to a NetWorkCallBack. While a request is pending, a loading dialog is shown and
 * further load calls are ignored; both callbacks clear the running flag and dismiss the dialog. On
 * success the order ID, prepay ID and class ID are also written to SharedPreferences under muke_
 * keys, so later steps can read them without this object. The result code is the string field R,
 * and the failure message is field M.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * function:购买或报名课程 返回预支付编号
 */
public class MukeAddBuyOrBaoMingProtocol {
    private LoadDialog mDialog;
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public MukeAddBuyOrBaoMingProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        this.mDialog = new LoadDialog(context);
        this.mDialog.setContent("正在提交请求....");
    }

    /**
     * classId is final because the anonymous callback reads it when it stores it alongside the
     * prepay ID.
     */
    public void load(String username, final String classId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName", username);
        params.put("classId", classId);
        OkHttpUtils.post().url("http://classroom.example/api/buyBaoMing")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        LogUtils.d("购买：" + result);
                        JSONObject obj = new JSONObject(result);
                        // A missing or null R means failure with a fixed message.
                        if (obj.isNull("R")) {
                            throw new Exception("购买或报名失败");
                        }
                        // R is compared as a string, so "1" succeeds and any other value, such as
                        // "0", fails.
                        String flag = obj.getString("R");
                        if (!flag.equals("1")) {
                            String reason = obj.getString("M");
                            // The server message is toasted here and also carried in the exception
                            // to onError.
                            ToastUtil.showMessage(reason);
                            throw new Exception(reason);
                        }

                        String prepayid="";
                        // A success without Data is still a success and is delivered as an empty
                        // prepay ID.
                        if (obj.isNull("Data")) {
                            return prepayid;
                        }
                        JSONObject data = obj.getJSONObject("Data");
                        // getString requires orderid to be present inside Data; if it is absent,
                        // the exception sends the call to onError even though R was "1".
                        String orderid = data.getString("orderid");
                        if (orderid != null && !orderid.equals("")) {
                            SharedPreferences.getInstance().putString("muke_orderid", orderid);
                        }
                        prepayid = data.getString("prepay_id");
                        // The prepay ID and its class ID are stored together, and only when the ID
                        // is non-empty, so the two keys stay paired; an empty ID leaves any
                        // earlier stored values in place.
                        if (prepayid != null && !prepayid.equals("")) {
                            SharedPreferences.getInstance().putString("muke_prepayid", prepayid);
                            SharedPreferences.getInstance().putString("muke_prepayclassid", classId);
                        }
                        // This value, possibly empty, is what onResponse hands to the caller.
                        return prepayid;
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
