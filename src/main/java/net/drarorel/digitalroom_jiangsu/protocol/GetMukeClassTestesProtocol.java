/*
 * Retrieves the tests of one course class for a user and passes the Gson-parsed MuKeTestBeanRoot
 * to the caller's NetWorkCallBack. The GET carries the shared defaults, classId and userName, with
 * both values turned into text by concatenation. The body is parsed without being logged, and the
 * result reaches onResponse as is. Errors reach onError with the original call and exception. Both
 * paths clear the running flag before notifying the caller.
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
import net.drarorel.digitalroom_jiangsu.model.MuKeTestBeanRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassTestesProtocol {

    OkHttpClient client;
    private boolean mIsRunning;
    private NetWorkCallBack<MuKeTestBeanRoot> mNetWorkCallBack;
    private Activity mContext;

    private Gson gson;

    public GetMukeClassTestesProtocol(Activity context, NetWorkCallBack<MuKeTestBeanRoot> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }


    public void load(String classId, String userName) {
        String baseInfoRequestURL = "";
        try {
            baseInfoRequestURL = "http://course.example/api/getTestes";
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = new HashMap<>();
        URLConstants.addDefaultParams(param);
        // A null classId is sent as the text "null" because of the + ""; the same holds for
        // userName below.
        param.put("classId", classId + "");

        param.put("userName", userName + "");

        GetBuilder builder = OkHttpUtils.get().url(baseInfoRequestURL);
        builder.params(param).build().execute(new Callback<MuKeTestBeanRoot>() {

            @Override
            public MuKeTestBeanRoot parseNetworkResponse(Response response, int id) throws Exception {
                // Read once into result, since the body cannot be consumed twice.
                String result = response.body().string();
                return gson.fromJson(result, MuKeTestBeanRoot.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(MuKeTestBeanRoot response, int id) {

                mIsRunning = false;

                // Delivered before the debug log, which prints the object's toString.
                mNetWorkCallBack.onResponse(response);
                Log.d("listen", "the result::" + response);
            }
        });


    }

}
