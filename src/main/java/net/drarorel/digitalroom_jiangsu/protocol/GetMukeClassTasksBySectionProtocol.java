/*
 * Fetches the tasks of one course section for a user and forwards the parsed
 * MuClassSectionTaskBeanRoot to the caller's NetWorkCallBack. The section is named by a String id,
 * which is sent with userName and the shared defaults. Each raw reply is written to the log
 * through LogUtil before Gson parses it, so it is recorded even when parsing then fails.
 * onResponse and onError clear the running flag and pass the result or the exception straight
 * through.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.MuClassSectionTaskBeanRoot;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassTasksBySectionProtocol {

    OkHttpClient client;
    private boolean mIsRunning;
    private NetWorkCallBack<MuClassSectionTaskBeanRoot> mNetWorkCallBack;
    private Activity mContext;

    private Gson gson;

    public GetMukeClassTasksBySectionProtocol(Activity context, NetWorkCallBack<MuClassSectionTaskBeanRoot> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String sectionId, String userName) {
        String baseInfoRequestURL = "";
        try {
            baseInfoRequestURL = "http://course.example/api/getTaskBySection";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both arguments pass through + "", so a null arrives as the text "null".
        Map<String, String> param = new HashMap<>();
        // Defaults go in first, so the sectionId and userName puts that follow replace any default
        // with the same key.
        URLConstants.addDefaultParams(param);
        param.put("sectionId", sectionId + "");

        param.put("userName", userName + "");

        GetBuilder builder = OkHttpUtils.get().url(baseInfoRequestURL);
        builder.params(param).build().execute(new Callback<MuClassSectionTaskBeanRoot>() {

            @Override
            public MuClassSectionTaskBeanRoot parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                LogUtil.e(result);
                // JSON fields missing from the reply leave the matching bean fields at Gson's
                // defaults, such as null for objects and 0 for numbers, instead of raising an
                // error.
                return gson.fromJson(result, MuClassSectionTaskBeanRoot.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(MuClassSectionTaskBeanRoot response, int id) {

                mIsRunning = false;

                // The parsed root is delivered without checking any status field it carries.
                mNetWorkCallBack.onResponse(response);
                Log.d("listen", "the result::" + response);
            }
        });


    }

}
