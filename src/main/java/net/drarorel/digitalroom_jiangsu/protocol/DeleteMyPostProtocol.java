/*
 * Sends a delete request for one post reply and reports the outcome to the caller's
 * NetWorkCallBack. load checks connectivity and the mIsRunning flag, shows a LoadDialog, and posts
 * questionId and replyId along with the shared default and user parameters. The anonymous Callback
 * turns the JSON reply into either an empty string or an exception, so success reaches onResponse
 * and failures reach onError. Both of those clear mIsRunning so the instance can be reused.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 删除个人帖子
 */

public class DeleteMyPostProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    private int mFlag;

    private boolean mIsRunning;

    private LoadDialog mDialog;

    /**
     * The dialog is built once per instance with the delete-in-progress text, and every load call
     * reuses it.
     */
    public DeleteMyPostProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.delete_loading);
    }

    public void load(String questionid, String replyid) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Only one request per instance may be in flight; a second call while one is pending is
        // dropped with no feedback.
        if (mIsRunning) {
            return;
        }
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("questionId", questionid);
        params.put("replyId", replyid);
        OkHttpUtils.post().url("https://expert.example/expertApi/api/DeleteBBSApi/DeleteBBS")
                .params(params)
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // Whatever this throws is routed to onError by OkHttpUtils. For example {flag:1}
                // yields "", {flag:0,reason:x} yields an exception with message x, and a reply
                // without flag yields the delete_fail text.
                String result = response.body().string();
                LogUtils.d(result);
                JSONObject object = new JSONObject(result);
                mDialog.dismiss();
                if (!object.isNull("flag")) {
                    int flag = object.getInt("flag");
                    if (flag == 1) {
                        return "";
                    } else {
                        String reason = object.getString("reason");
                        throw new Exception(reason);
                    }
                }
                throw new Exception(mContext.getString(R.string.delete_fail));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The flag is cleared before notifying, so the caller can start a retry from
                // inside its own onError.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                mDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                mDialog.dismiss();
            }
        });
    }
}
