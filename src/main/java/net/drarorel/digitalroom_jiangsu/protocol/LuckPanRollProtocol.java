/*
 * Posts a user name to the points-wheel draw endpoint and passes the raw JSON reply to the
 * caller's StringCallback. load checks the network, blocks overlapping draws with mIsRunning and
 * shows a LoadDialog. The reply is checked in parseNetworkResponse, where a missing ZJFlag becomes
 * an error. onResponse or onError then clears mIsRunning, notifies the caller and closes the
 * dialog if its Activity is still alive.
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

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 积分转盘抽奖接口
 */
public class LuckPanRollProtocol {
    /**
     * The dialog can be dismissed from up to three places, so each dismissal first checks the
     * Activity it belongs to.
     */
    private LoadDialog mDialog;
    private Activity mContext;
    /**
     * Set in load and cleared only in onError or onResponse, so a second load while a draw is
     * pending does nothing.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public LuckPanRollProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String userName) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;
        mIsRunning = true;
        mDialog.setContent("请稍后...");
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("UserName", userName);
        PostFormBuilder builder = OkHttpUtils.post().url("http://points.portal.example/jifenapi/jifen/GetJFZPResult");
        builder.params(map).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        // The body can be read only once, so this one string is both parsed and
                        // returned, and onResponse gets the JSON unchanged.
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject object = new JSONObject(json);
                        // A missing or null ZJFlag is turned into an exception with the
                        // commit-failed text, which the library routes to onError. Any numeric
                        // flag, 1 or not, falls through and the JSON is returned as a success.
                        if (object.isNull("ZJFlag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        } else if (object.getInt("ZJFlag") == 1) {
                            //抽取成功
                        }
                        return json;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout may come wrapped in another exception, so the cause is checked
                        // too. Only timeouts get the toast; other errors are just printed.
                        if (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) {
                            ToastUtil.showMessage("请求超时了");
                        } else {
                            e.printStackTrace();
                        }
                        // The flag is cleared before the caller is notified, so the caller can
                        // start another draw from inside its own callback.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        Activity activity = mDialog.getActivity();
                        //判断diaLog所在的Activity的状态是否finished
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                            mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        Activity activity = mDialog.getActivity();
                        //判断diaLog所在的Activity的状态是否finished
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                            mDialog.dismiss();
                    }
                });
    }
}
