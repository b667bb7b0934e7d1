/*
 * Posts a user name and a lecture ID to the classroom server and tells a NetWorkCallBack whether
 * the server accepted them. The reply's string field R must be "1"; otherwise the message in field
 * M is toasted and passed on as the error. A running flag blocks overlapping load calls until one
 * of the callbacks clears it. No dialog is shown.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * function:提交讲次数据
 */
public class MukeSetLectureProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public MukeSetLectureProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * The second argument is sent under the key lecId, not as a class ID.
     */
    public void load(String username, String classId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName", username);
        params.put("lecId", classId);
        OkHttpUtils.post().url("http://classroom.example/api/setLectureData")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // The body can be read only once, so it is kept in result for logging,
                        // parsing and returning.
                        String result = response.body().string();
                        LogUtils.d("setLecture::" + result);
                        JSONObject obj = new JSONObject(result);
                        // With no R, the message comes from a string resource looked up on the
                        // activity.
                        if (obj.isNull("R")) {
                            throw new Exception(mContext.getString(R.string.delete_fail));
                        }
                        String flag = obj.getString("R");
                        if (!flag.equals("1")) {
                            // If M is missing, getString throws first, and that exception rather
                            // than the server text reaches onError.
                            String reason = obj.getString("M");
                            ToastUtil.showMessage("" + reason);
                            throw new Exception(reason);
                        }
                        // The unparsed body is passed on, so the caller can read any further
                        // fields.
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Clearing the flag here and in onResponse is what lets the next load call
                        // through.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
