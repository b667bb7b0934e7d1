/*
 * Submits a points-redemption request for the logged-in user and reports the outcome to the
 * caller's StringCallback. load checks connectivity and a busy flag, shows a loading dialog, posts
 * the user name, goods name and points, and hands a callback to OkHttpUtils. parseNetworkResponse
 * turns the JSON reply into a message string or throws; an exception thrown there reaches onError,
 * otherwise onResponse receives the string. Both end callbacks clear the busy flag so a later load
 * can run, forward to the caller and dismiss the dialog if its activity is still alive.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class DuiJiangProtocol {
    /**
     * Set by load before the request and cleared only in onError and onResponse; while true,
     * further load calls return without doing anything.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    /**
     * The dialog is built once per instance from the passed activity and reused for every load.
     */
    public DuiJiangProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * @param GoodsName  商品名称
     * @param RedeemPoints  扣除的积分
     */
    public void load(String GoodsName,String RedeemPoints) {
        // With no network the user gets a toast and the busy flag stays untouched, so a retry is
        // still possible.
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
        Map<String, String> map = new HashMap<>();

        // UserDao must hold a user at this point, since getUserName is called on it directly.
        map.put("UserName", UserDao.getInstance().getUser().getUserName());
        map.put("GoodsName", GoodsName);
        map.put("RedeemPoints", RedeemPoints);
        OkHttpUtils.post().url("http://points-api.example/jifenapi/jifen/Duihuan").params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                String dataJson = response.body().string();
                LogUtils.d(dataJson);
                Activity activity = mDialog.getActivity();
                // Dismiss is skipped when the dialog's activity is gone, destroyed or finishing,
                // so no window of a torn-down activity is touched.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }

                JSONObject object = new JSONObject(dataJson);

                // A reply without RightFlag, missing or JSON null, counts as failure: a toast is
                // shown, then an exception with the commit_fail text goes to onError.
                if (object.isNull("RightFlag")){
                    ToastUtil.showMessage("请求出错了....");
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }

                int flag = object.getInt("RightFlag");
                // Any RightFlag other than 1, for example 0, fails with the server's WrongMsg as
                // the exception message.
                if (flag != 1) {
                    String wrongMsg = object.getString("WrongMsg");
                    throw new Exception(wrongMsg);
                }

                if (!object.isNull("DuihuanFlag")) {
//                    1表示兑换成功， 0 表示兑换失败
                    int result = object.getInt("DuihuanFlag");
                    // DuihuanFlag 0 returns the server's WrongMsg as a normal response, not as an
                    // error; any other value gives the success text, and a missing flag gives a
                    // short error text, all of them through onResponse.
                    if (result == 0) {
                        return object.getString("WrongMsg");
                    }

                    return "兑换成功";
                } else {
                    return "出错";
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                ToastUtil.showMessage("请求出错了哦....");
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, i);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String s, int i) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(s, i);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
