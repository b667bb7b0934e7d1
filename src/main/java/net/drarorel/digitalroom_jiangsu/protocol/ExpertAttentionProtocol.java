/*
 * Sends a follow request for one expert and reports the outcome to a NetWorkCallBack, with a
 * loading dialog shown while the request runs. load checks connectivity, refuses a second request
 * while one is in flight, then posts a form made of the default and user parameters plus the
 * expert's names. The response handler turns the server's flag into either an empty-string success
 * or an exception. Both the success and the error path clear the running flag, forward to the
 * callback and dismiss the dialog.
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

public class ExpertAttentionProtocol {
    private Activity mContext;
    /**
     * True from the moment a request is sent until its onResponse or onError runs; while it is
     * true, load does nothing.
     */
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;

    public ExpertAttentionProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        // The dialog is built once per protocol object and reused for every request.
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.attention_loading);
    }

    public void load(String realName, String userName) {
        // When offline, the user sees a toast and the callback is not called.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mDialog.show();
        mIsRunning = true;
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        URLConstants.addUserParams(map);
        map.put("expertName", realName);
        map.put("expertUserName", userName);
        PostFormBuilder builder = OkHttpUtils.post().url("https://expert.example/expertApi/api/AttentionUserApi/AttentionUser");
        builder.params(map).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                LogUtils.d(json);
                JSONObject object = new JSONObject(json);
                // A reply without a flag fails with the local attention_fail text. A flag other
                // than 1, such as 0, fails with the server's reason text. Only flag 1 succeeds,
                // and the success value carries no data.
                if (object.isNull("flag")) {
                    // okhttputils passes exceptions thrown in parseNetworkResponse to onError, so
                    // server refusals reach the caller the same way as network failures.
                    throw new Exception(mContext.getString(R.string.attention_fail));
                } else if (object.getInt("flag") != 1) {
                    String msg = object.getString("reason");
                    throw new Exception(msg);
                } else {
                    return "";
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The flag is cleared before calling back, so the callback may start a new load
                // straight away.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                Activity activity = mDialog.getActivity();
                // The dialog is dismissed only while its activity is still alive, since dismissing
                // a window of a destroyed or finishing activity can throw.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                    mDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                    mDialog.dismiss();
            }
        });
    }
}
