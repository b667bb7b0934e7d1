/*
 * Fetches a teacher's certification information by user name and hands the raw response text to a
 * NetWorkCallBack. A LoadDialog with a loading message is shown for the length of the request.
 * mIsRunning blocks a second request while one is pending, and a missing network shows a toast
 * instead of sending. In both outcomes the dialog is dismissed before the caller is notified.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取教师认证信息
 */


public class GetTeacherCertifyInfoProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    private int mFlag;
    private LoadDialog mDialog;//提示框

    public GetTeacherCertifyInfoProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        //请求数据，添加提示框
        mDialog = new LoadDialog(mContext);
        mDialog.setContent("正在加载中....");

    }

    public void load(String userName) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Ignored rather than queued while an earlier request is pending; mIsRunning is cleared
        // only in the two final callbacks.
        if (mIsRunning) {
            return;
        }
        mDialog.show();
        mIsRunning = true;
        String url = "http://teacher.example/api/getTeacherCertifyInfo";
        Map<String, String> map = new HashMap<String, String>();
        // Default parameters go in first, then userName, which therefore wins on a key clash.
        URLConstants.addDefaultParams(map);
        map.put("userName", userName);

        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String respone = response.body().string();
                LogUtils.d(respone);
                return respone;
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // Dismissed before the callback runs, and without the activity-alive check that
                // the other dialog-showing classes here use.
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
