/*
 * Requests one month of sign-in calendar data for a user and delivers the raw response text to a
 * NetWorkCallBack, showing a LoadDialog while the request is outstanding. The constructor builds
 * the dialog once. load checks connectivity, ignores calls while mIsRunning is set, shows the
 * dialog, and sends userName, year and month as GET query parameters. Each completion path
 * dismisses the dialog only while its Activity is still usable. The error and success callbacks
 * also clear mIsRunning before forwarding to the caller.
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
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetDaKaSignLogProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public GetDaKaSignLogProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        // One dialog is built per instance and reused by every load call; its text is set to empty
        // once here.
        mDialog=new LoadDialog(context);
        mDialog.setContent("");
    }

    /**
     * 获取
     */
    public void load(String userName,String year,String month){
        String url = "https://portal.example/api/SignIn/GetCalendarData";
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Duplicate calls return before the dialog is shown, so they never open a second or
        // orphaned dialog.
        if (mIsRunning) {
            return;
        }
        // Shown only after both guards pass, so an offline or rejected call never leaves a dialog
        // open with nothing to close it.
        mDialog.show();
        mIsRunning = true;
        // The three values are sent exactly as given, with no formatting or range check on year or
        // month.
        Map<String, String> params = new HashMap<>();
        params.put("userName",userName);
        params.put("year",year);
        params.put("month",month);
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String res = response.body().string();
                        LogUtils.d(res);
                        // The dialog is closed as soon as the body is read, and again in onError
                        // and onResponse. The check skips dismissal once the hosting Activity is
                        // null, destroyed or finishing.
                        Activity activity=mDialog.getActivity();
                        if (!(activity==null||activity.isDestroyed()||activity.isFinishing())){
                            mDialog.dismiss();
                        }
                        return res;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        // The flag is cleared and the caller notified before the dialog is closed.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity activity=mDialog.getActivity();
                        if (!(activity==null||activity.isDestroyed()||activity.isFinishing())){
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String post, int i) {
                        // Same order as the error path: the flag is cleared, then the caller runs,
                        // then the dialog is dismissed if the Activity is still alive.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(post);
                        Activity activity=mDialog.getActivity();
                        if (!(activity==null||activity.isDestroyed()||activity.isFinishing())){
                            mDialog.dismiss();
                        }
                    }
                });
    }
    private LoadDialog mDialog;

}
