/*
 * Submits a course task answer (lid, userName, userAnswer) as a form POST and reports the outcome
 * to the caller's StringCallback behind a loading dialog. load returns early when there is no
 * network or a request is already in flight. The callback turns the JSON R field into a message
 * string. onResponse or onError then clears the busy flag, forwards to the caller and dismisses
 * the dialog if the activity still exists.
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
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostMuKeTaskProtocol {

    private Activity mContext;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;

    public PostMuKeTaskProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String lid,String userName,String userAnswer) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Repeat calls while a submission is pending are ignored; the flag is reset only in
        // onError and onResponse.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("lid", lid);
        params.put("userAnswer", userAnswer);
        OkHttpUtils.post().url("http://smart-class.example/api/postTaskAnswer")
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject jsonObject = new JSONObject(str);
                // A reply without R becomes an exception, which the library delivers to onError.
                // Any R value that is present counts as success at the callback level: 1 yields a
                // fixed success text, and other values yield the server's M message, both through
                // onResponse.
                if (jsonObject.isNull("R")) {
                    throw new Exception("提交失败");
                }
                if (jsonObject.getInt("R")==1){
                    return "提交成功";
                }else {
                    return jsonObject.getString("M");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // The caller is notified before the dialog is dismissed, and the dismissal is
                // skipped once the activity is destroyed.
                mNetWorkCallBack.onError(call, e, id);
                if (!mContext.isDestroyed()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response, id);
                mDialog.getActivity();
                if (!mContext.isDestroyed()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                mDialog.setContent("正在请求....");
            }
        });
    }
}
