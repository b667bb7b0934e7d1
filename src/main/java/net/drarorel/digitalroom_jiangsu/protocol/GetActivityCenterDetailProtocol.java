/*
 * Fetches one activity's details by actId after checking the network and an in-flight flag. The
 * reply is a JSON envelope whose flag decides the outcome: flag 1 maps the data field to
 * ActivityCenterDetailBean with Gson, and any other flag becomes an exception, after an optional
 * toast of the server message. Exceptions thrown while parsing end up in onError, which clears
 * mIsRunning just as onResponse does, so a later load can run.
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
import net.drarorel.digitalroom_jiangsu.model.ActivityCenterDetailBean;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 活动中心详情接口
 */
public class GetActivityCenterDetailProtocol {

    private NetWorkCallBack<ActivityCenterDetailBean> mNetWorkCallBack;
    private Activity mContext;

    /**
     * Set before the request is sent and cleared in both completion callbacks; while it is true,
     * load returns without any callback.
     */
    private boolean mIsRunning;

    public GetActivityCenterDetailProtocol(Activity context, NetWorkCallBack<ActivityCenterDetailBean> listener) {
        mContext = context;
        mNetWorkCallBack = listener;
    }

    public void load(String actId) {

        // Without a network the listener is not called and mIsRunning stays unchanged.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        Map<String, String> params = new HashMap<String, String>();
        // withAll and withTui are sent as the fixed strings "true" and "false".
        params.put("actId", actId);
        params.put("withAll", "true");
        params.put("withTui", "false");

        GetBuilder builder = OkHttpUtils.get().url("https://service.example/api/Activityinfo/GetActivity");
        builder.params(params).build().execute(new Callback<ActivityCenterDetailBean>() {
            @Override
            public ActivityCenterDetailBean parseNetworkResponse(Response response, int id) throws Exception {

                String string = response.body().string();
                LogUtils.e(string);
                JSONObject object = new JSONObject(string);

                if (object.isNull("flag")) {
                    /*下面写参数为null抛出去的异常 默认参数为错误的返回string*/
                    throw new Exception(string);
                }
                if (object.getInt("flag") == 1) {
                    // getString on an object value returns its JSON text, which Gson then parses
                    // into the bean.
                    String data = object.getString("data");
                    ActivityCenterDetailBean centerDetailBean = new Gson().fromJson(data, ActivityCenterDetailBean.class);
                    return centerDetailBean;
                } else {
                    // getString throws if message is absent, so that JSONException reaches onError
                    // instead; a JSON null message comes back as the text "null", which the isNull
                    // check below keeps out of the toast.
                    String message = object.getString("message");
                    if (!object.isNull("message") && !message.isEmpty()) {
                        ToastUtil.showMessage(""+message);
                    }
                    // The server message, possibly empty, becomes the exception message seen by
                    // the listener's onError.
                    throw new Exception(message);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Cleared before the listener runs, so the listener may start another load
                // straight away.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(ActivityCenterDetailBean response, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });

    }
}
