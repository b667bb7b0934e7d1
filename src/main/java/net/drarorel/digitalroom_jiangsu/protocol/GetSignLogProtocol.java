/*
 * Fetches a user's sign-in records for one date with a GET request, shows a LoadDialog while it
 * runs and hands the raw response text to a NetWorkCallBack. load stops early when there is no
 * network or when mIsRunning shows a request is still pending. mIsRunning stays true until onError
 * or onResponse clears it. The dialog is dismissed once the body has been read and again in
 * whichever final callback runs, each time only while its activity is still alive.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取用户签到记录
 */


public class GetSignLogProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    /**
     * True from the moment a request is sent until its onError or onResponse runs; while it is
     * true, further load calls return without doing anything.
     */
    private boolean mIsRunning;
    private int mFlag;
    private LoadDialog mDialog;//提示框

    public GetSignLogProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        //请求数据，添加提示框
        mDialog = new LoadDialog(mContext);
        mDialog.setContent("");

    }

    /**
     * userName and date go out unchanged as the query parameters userName and time; date is not
     * checked against any format.
     */
    public void load(String userName,String  date) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second call made before the first finishes is dropped silently rather than queued, so
        // the caller gets only one callback.
        if (mIsRunning) {
            return;
        }
        mDialog.show();
        // Set only after the dialog is shown and just before sending; the early returns above
        // leave it false.
        mIsRunning = true;
        String url = "https://portal-api.example/yptapi/api/ZhiNongSignApi/GetSignRecord";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", userName);
        map.put("time", date);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String respone = response.body().string();
                LogUtils.d(respone);
                // Dismissing needs a live activity, so a destroyed or finishing one is skipped and
                // a late response after leaving the screen does not touch its window.
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }

                return respone;
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Cleared before the caller is notified, so the callback may start a new load at
                // once.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                Activity activity = mDialog.getActivity();
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                mDialog.dismiss();
            }
            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                Activity activity = mDialog.getActivity();
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                mDialog.dismiss();
            }
        });
    }

}
