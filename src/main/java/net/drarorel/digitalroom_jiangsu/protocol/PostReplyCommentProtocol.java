/*
 * Posts a follow-up comment on a reply as a form POST and reports to a NetWorkCallBack<String>
 * behind a loading dialog. load checks the network and the busy flag, then sends the default and
 * user params with replyId and followContent. The callback treats a JSON flag of 1 as success.
 * onError and onResponse clear the busy flag and dismiss the dialog before forwarding.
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

public class PostReplyCommentProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    private boolean mIsRunning;

    public PostReplyCommentProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // The dialog text is set once here and is reused by every load call.
        mDialog.setContent(R.string.reply_loading);
    }

    public void load(int replyId, String content) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // The early returns above happen before the dialog is shown or the flag is set, so they
        // need no cleanup.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("replyId", "" + replyId);
        params.put("followContent", content);
        OkHttpUtils.post().url("https://expert-consult.example/expertApi/api/FollowContent/ReleaseFollowInfo")
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject jsonObject = new JSONObject(str);
                boolean flag;
                // A missing flag throws the reply-failure text, and a flag other than 1 throws the
                // server's reason. Both reach onError, so onResponse always receives an empty
                // string.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.reply_fail));
                }
                flag = jsonObject.getInt("flag") == 1;
                if (!flag) {
                    String reason = jsonObject.getString("reason");
                    throw new Exception(reason);
                }
                return "";
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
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
