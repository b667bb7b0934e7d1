/*
 * Loads the detail of one forum reply by replyId and hands it as a PostReply to a NetWorkCallBack,
 * with a loading dialog on screen while the request runs. load stops when offline or already busy;
 * otherwise it sets the busy flag, shows the dialog and issues a GET carrying the default
 * parameters and replyId. parseNetworkResponse checks flag, then maps data through Gson. Either
 * callback clears the flag and closes the dialog before forwarding.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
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
import net.drarorel.digitalroom_jiangsu.model.PostReply;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPostReplyDetailProtocol {
    private Activity mContext;
    /**
     * Blocks a second load until onError or onResponse of the current request has run.
     */
    private boolean mIsRunning;
    private NetWorkCallBack<PostReply> mNetWorkCallBack;
    private LoadDialog mDialog;

    public GetPostReplyDetailProtocol(Activity context, NetWorkCallBack<PostReply> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.loading);
    }

    public void load(int replyId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        // The dialog appears only after the guards pass, so a dropped call changes nothing on
        // screen.
        mDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        URLConstants.addDefaultParams(params);
        params.put("replyId", "" + replyId);
        GetBuilder builder = OkHttpUtils.get().url("https://expert.example/expertApi/api/GetReplyDetail/GetReplyDetail");
        builder.params(params).build().execute(new Callback<PostReply>() {
            @Override
            public PostReply parseNetworkResponse(Response response, int id) throws Exception {
                String getResult = response.body().string();
                LogUtils.d( getResult);
                JSONObject jsonObject = new JSONObject( getResult);
                // A reply without flag fails with the localized loading-failure text as its
                // message.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.loading_fail));
                }
                // For example flag 0 with a reason set ends in onError, and the exception message
                // is that reason; only flag 1 reaches the Gson step.
                if (jsonObject.getInt("flag") != 1) {
                    String reason = jsonObject.getString("reason");
                    throw new Exception(reason);
                } else {
                    String data = jsonObject.getString("data");
                    PostReply postReply = new Gson().fromJson(data, PostReply.class);
                    return postReply;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Flag and dialog are reset before forwarding, so the caller may call load again
                // from its error handler.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(PostReply post, int id) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(post);
            }
        });
    }
}
