/*
 * Fetches a single string from the GetZPJPStr endpoint and passes the raw response body to a
 * StringCallback without interpreting it. A LoadDialog is shown while the request runs. It is
 * dismissed when the body arrives and again on completion. mIsRunning permits one request at a
 * time per instance and is cleared in both completion callbacks.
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

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class LuckPanPurchasesProtocol {

    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public LuckPanPurchasesProtocol(Activity activity, StringCallback callBack) {
        mContext = activity;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(activity);
    }


    public void load() {
        if (!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if (mIsRunning == true) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent("请稍后...");
        mDialog.show();
        // The map stays empty, so the GET carries no query parameters.
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.get().url("http://points.example/jifenapi/jifen/GetZPJPStr").params(params)
                .build().connTimeOut(10000).execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                // Dismissal is tried as soon as the body is received, and only while the dialog's
                // activity exists and is neither destroyed nor finishing.
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
                String data=response.body().string();
                LogUtils.d(data);
                return data;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                mIsRunning = false;
                // The caller is told of the error before the dialog is closed, and the same
                // liveness check guards that dismissal.
                mNetWorkCallBack.onError(call, e, i);
                Activity activity=mDialog.getActivity();
                if (activity!=null&&!activity.isDestroyed()&&!activity.isFinishing()){
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String s, int i) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(s, i);
                Activity activity=mDialog.getActivity();
                if (activity!=null&&!activity.isDestroyed()&&!activity.isFinishing()){
                    mDialog.dismiss();
                }
            }
        });
    }

}
