/*
 * Requests the related data of one course class, identified by an int, and hands the Gson-parsed
 * RelateDataRoot to the caller's NetWorkCallBack. Only classId is added to the shared default
 * parameters, and no user name is sent. The body is parsed in parseNetworkResponse, and the object
 * passes to onResponse unchecked, while failures go to onError. Both callback methods clear the
 * running flag before the caller is notified.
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
import net.drarorel.digitalroom_jiangsu.model.RelateDataRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassrelatedataProtocol {
    OkHttpClient client ;
    private Activity mContext;
    private boolean mIsRunning;

    private NetWorkCallBack<RelateDataRoot> mNetWorkCallBack;
    private Gson gson;
    public GetMukeClassrelatedataProtocol(Activity context,
                                          NetWorkCallBack<RelateDataRoot> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(  int classId ) {
        String baseInfoRequestURL = "";
        try {
            baseInfoRequestURL = "http://course.example/api/getRelateData";
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = new HashMap<>();
        URLConstants.addDefaultParams(param);
        // An int id becomes decimal text, so classId 5 is sent as "5".
        param.put("classId", classId + "");

        GetBuilder builder = OkHttpUtils.get().url(baseInfoRequestURL);
        // Returns without waiting for the reply; results arrive only through the callback below.
        builder.params(param).build().execute(new Callback<RelateDataRoot>() {

            @Override
            public RelateDataRoot parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                // Whatever Gson builds from the text is returned and later passed to onResponse.
                return gson.fromJson(result, RelateDataRoot.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // The caller receives the call and the exception before the failure is logged.
                mNetWorkCallBack.onError(call,e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(RelateDataRoot response, int id) {

                mIsRunning = false;

                mNetWorkCallBack.onResponse(response);
                Log.d("listen","the result::"+response);
            }
        });


    }

}
