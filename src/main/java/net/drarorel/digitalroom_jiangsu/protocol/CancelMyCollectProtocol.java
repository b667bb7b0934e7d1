/*
 * Cancels the user's saved collection of one question by posting its id with the default and user
 * parameters, and reports the outcome to a NetWorkCallBack. load refuses to run offline, with a
 * toast, or while a request is pending. It then shows a loading dialog and sends the form. The
 * response parser turns the JSON flag into either an empty success string or an exception, and
 * both callbacks clear the busy flag, notify the caller and then dismiss the dialog.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CancelMyCollectProtocol {
    // 是否有请求正在进行
    private boolean mIsRunning;
    // 上下文
    private Activity mContext;
    // 数据回调接口
    private NetWorkCallBack<String> mNetWorkCallBack;
    // 对话框
    private LoadDialog mDialog;

    /**
     * 构造方法
     * @param context        上下文
     * @param netWorkCallBack 数据回调接口
     **/
    public CancelMyCollectProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // The dialog text is set once here, so every load shows the same cancelling message.
        mDialog.setContent(R.string.cancel_loading);
    }

    /**
     * 取消收藏
     **/
    public void load(String questionId) {
        // The network check comes first, so the user gets a toast even while another request is
        // pending; a repeat call during a request returns silently.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Default and user parameters go in before questionId, so questionId replaces any
        // same-named key those helpers add.
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("questionId", questionId);
        PostFormBuilder builder = OkHttpUtils.post();
        String url = "https://expert.example/expertApi/api/QuXiaoCollectApi/QuXiaoCollect";
        builder.url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // An exception thrown from this method ends on the onError path, so
                        // success reaches the caller only as an empty string through onResponse.
                        String body = response.body().string();
                        LogUtils.d(body);
                        JSONObject json = new JSONObject(body);
                        // {"flag":1} yields an empty string; {"flag":0,"reason":"x"} throws with
                        // message x; a body with no flag, or a null flag, throws with the
                        // cancel_fail text.
                        if (!json.isNull("flag")) {
                            int flag = json.getInt("flag");
                            if (flag == 1) {
                                return "";
                            } else {
                                String mesage = json.getString("reason");
                                throw new Exception(mesage);
                            }
                        } else {
                            throw new Exception(mContext.getString(R.string.cancel_fail));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The busy flag is cleared before the caller is notified, so the caller's
                        // callback may start another load.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // The dialog is dismissed only while its activity is alive, so a request
                        // that outlives its screen does not touch the dialog of a finishing or
                        // destroyed activity.
                        Activity activity = mDialog.getActivity();
                        if (!(activity == null || activity.isDestroyed() || activity.isFinishing())) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (!(activity == null || activity.isDestroyed() || activity.isFinishing())) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

}
