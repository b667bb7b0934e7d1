/*
 * Requests the catalog of one course class for a given user and passes the Gson-parsed CatalogRoot
 * to the caller's NetWorkCallBack. The parameters are the shared defaults plus classId and
 * userName. The reply body is read and parsed inside parseNetworkResponse. onResponse and onError
 * each clear the running flag before handing the result or the exception to the caller. Nothing is
 * cached or retried, so every call to load issues a fresh request.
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
import net.drarorel.digitalroom_jiangsu.model.CatalogRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassCatalogProtocol {

    OkHttpClient client ;
    private Activity mContext;
    private boolean mIsRunning;

    private NetWorkCallBack<CatalogRoot> mNetWorkCallBack;
    private Gson gson;

    public GetMukeClassCatalogProtocol(Activity context,
                                       NetWorkCallBack<CatalogRoot> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load( int classId ,String userName) {
        String baseInfoRequestURL = "";
        try {
            baseInfoRequestURL = "http://course.example/api/getCatalog";
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = new HashMap<>();
        URLConstants.addDefaultParams(param);
        // Converted to decimal text, so 7 becomes "7".
        param.put("classId", classId + "");

        // Concatenation turns a null userName into the text "null" rather than storing a null
        // value.
        param.put("userName", userName + "");

        GetBuilder builder = OkHttpUtils.get().url(baseInfoRequestURL);
        builder.params(param).build().execute(new Callback<CatalogRoot>() {

            @Override
            public CatalogRoot parseNetworkResponse(Response response, int id) throws Exception {
                // A response body can be consumed only once, so the text is held in result and
                // parsed from there.
                String result = response.body().string();
                return gson.fromJson(result, CatalogRoot.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // The caller receives the original call and exception; the log line is written
                // after the caller is notified.
                mNetWorkCallBack.onError(call,e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(CatalogRoot response, int id) {

                mIsRunning = false;

                mNetWorkCallBack.onResponse(response);
                Log.d("listen","the result::"+response);
            }
        });


    }

}
