/*
 * Sends a user's viewing position in a course lecture to the course server and returns a status
 * message to the caller's StringCallback. load logs the parameters, checks the network, rejects
 * overlapping calls with mIsRunning, and posts userName, li, lt and ov. The R field in the reply
 * decides which message comes back. mIsRunning is cleared in both onError and onResponse before
 * the caller is told.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 更新慕课的学习进度
 */
public class MuClassUpdateProgressProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public MuClassUpdateProgressProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }


    public void load(String userName, String lectureId, String length, String offset) {
        // Parameters are logged before the network and busy checks, so even calls that are skipped
        // leave a log line.
        LogUtil.e("params:" + userName + " " + lectureId + " " + length + " " + offset);
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // While an update is in progress, further calls are dropped, not queued, so their
        // positions are never sent.
        if (mIsRunning) return;
        mIsRunning = true;
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // li carries lectureId, lt the length and ov the offset, each sent unchanged as a string.
        map.put("li", lectureId);
        map.put("lt", length);
        map.put("ov", offset);
        PostFormBuilder builder = OkHttpUtils.post().url("http://course.portal.example/api/updateClassProgress");
        builder.params(map).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject object = new JSONObject(json);
                        // Only a missing or null R counts as an error. R of 1 returns the fixed
                        // success text; any other value returns the server's M message through
                        // onResponse, so the caller receives a non-success result as an ordinary
                        // response.
                        if (object.isNull("R")) {
                            throw new Exception("更新失败");
                        } else if (object.getInt("R") == 1) {
                            //更新成功
                            return "更新成功";
                        } else {
                            //返回服务器给出的提示信息
                            return object.getString("M");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }

}
