/*
 * Requests a paged list from URLConstants.GET_CECHAN_LIST with the default params plus paging,
 * keyword, user, area, class and status fields, and maps the whole body to CeChanTongjiRoot with
 * the Gson built in the constructor. load checks neither network state nor mIsRunning before
 * sending. Results and errors go to the NetWorkCallBack.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.CeChanTongjiRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 获取测产列表
 */
public class GetCeChanAuthorityProtocol {

    private NetWorkCallBack<CeChanTongjiRoot> mNetWorkCallBack;
    private Activity mContext;
    private boolean mIsRunning;

    public GetCeChanAuthorityProtocol(Activity context, NetWorkCallBack<CeChanTongjiRoot> listener) {
        mContext = context;
        mNetWorkCallBack = listener;
        client = new OkHttpClient();
        // One Gson is kept for the life of the instance and reused for each response.
        gson = new Gson();
    }


    public void load(String pageIndex, String pageSize, String keyWord,
                     String typeStyle, String userName, String areaCode, String classCode, String className, String status) {

        String url="";
        try {
            url = URLConstants.GET_CECHAN_LIST;

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        URLConstants.addDefaultParams(params);
        // pageIndex and pageSize are put as given, without the empty-string fallback that the
        // later fields get.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Null or empty optional fields are sent as empty strings; keyWord goes out under
        // selectText and status under selectType.
        params.put("typeStyle", StringUtils.isEmpty(typeStyle)? "":typeStyle);
        params.put("userName", StringUtils.isEmpty(userName)? "":userName);
        params.put("selectText", StringUtils.isEmpty(keyWord)? "":keyWord);
        params.put("areaCode", StringUtils.isEmpty(areaCode)? "":areaCode);
        params.put("classCode", StringUtils.isEmpty(classCode)? "":classCode);
        params.put("className", StringUtils.isEmpty(className)? "":className);
        params.put("selectType", StringUtils.isEmpty(status)? "":status);

        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<CeChanTongjiRoot>() {
            @Override
            public CeChanTongjiRoot parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                // There is no flag check: any JSON object maps, with absent fields left at their
                // defaults. An empty body makes Gson return null, which reaches onResponse as
                // null, and malformed JSON throws into onError.
                return gson.fromJson(result, CeChanTongjiRoot.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // The listener is told before the failure is logged.
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(CeChanTongjiRoot post, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
                // The log runs after the listener.
                Log.d("listen", "the result::" + post);
            }
        });








    }


    /**
     * Package-private, unlike the other fields; created in the constructor.
     */
    OkHttpClient client;
    private Gson gson;
}
