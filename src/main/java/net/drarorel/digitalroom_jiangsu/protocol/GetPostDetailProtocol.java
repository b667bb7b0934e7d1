/*
 * Loads one forum post by questionId and delivers it as a Post to a NetWorkCallBack, showing a
 * loading dialog meanwhile. load checks connectivity and the busy flag, shows the dialog, and
 * sends a GET with the default parameters. parseNetworkResponse validates the flag and uses Gson
 * on the data field. Both onError and onResponse clear the flag and dismiss the dialog before
 * forwarding, so each completed request leaves the instance ready for the next.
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
import net.drarorel.digitalroom_jiangsu.model.Post;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPostDetailProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<Post> mNetWorkCallBack;
    /**
     * Built once in the constructor and reused for every load of this instance.
     */
    private LoadDialog mDialog;

    public GetPostDetailProtocol(Activity context, NetWorkCallBack<Post> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.loading);
    }

    public void load(int questionId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        // Shown only after both guards pass, so an offline or overlapping call never leaves a
        // dialog open.
        mDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        URLConstants.addDefaultParams(params);
        // The int id is sent as text; for example 57 goes out as questionId=57.
        params.put("questionId", "" + questionId);
        GetBuilder builder = OkHttpUtils.get().url("https://expert.example/expertApi/api/GetBBSDetail/GetBBSDetail");
        builder.params(params).build().execute(new Callback<Post>() {
            @Override
            public Post parseNetworkResponse(Response response, int id) throws Exception {
                String getResult = response.body().string();
                LogUtils.d( getResult);
                JSONObject jsonObject = new JSONObject( getResult);
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.loading_fail));
                }
                // A flag other than 1 sends the server's reason text to onError as the exception
                // message; a reply lacking reason throws a JSONException, which also ends in
                // onError.
                if (jsonObject.getInt("flag") != 1) {
                    String reason = jsonObject.getString("reason");
                    throw new Exception(reason);
                } else {
                    String data = jsonObject.getString("data");
                    // The data value is read as text and mapped onto Post by Gson; text Gson
                    // cannot parse throws and reaches onError.
                    Post post = new Gson().fromJson(data, Post.class);
                    return post;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(Post post, int id) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(post);
            }
        });
    }
}
