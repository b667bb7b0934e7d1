/*
 * Requests one page of a task list with search and filter fields and parses the JSON reply into a
 * NotifyRoot for the caller's NetWorkCallBack. load builds the query from the URLConstants
 * defaults plus its own fields, turning an empty keyword, area, unit, show type or year into an
 * empty string, and sends it through OkHttpUtils. Unlike the other loaders here, it checks neither
 * connectivity nor the busy flag before sending, so each call starts a new request.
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
import net.drarorel.digitalroom_jiangsu.model.NotifyRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetRenWuAuthorityProtocol {
    private Activity mContext;
    private NetWorkCallBack<NotifyRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    /**
     * One Gson instance is reused to parse every response this protocol receives.
     */
    private Gson gson;

    public GetRenWuAuthorityProtocol(Activity context, NetWorkCallBack<NotifyRoot> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }


    public void load(String pageindex, String pageSize, String keyWord, String userName, String areaCode, String unit, String showType, String year) {

        String url = "";
        try {
            url = URLConstants.GET_RENWU_LIST;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        // Defaults go in first, so any field put below with the same key replaces the default.
        URLConstants.addDefaultParams(params);
        // pageIndex, pageSize and userName are sent as given, while the remaining fields pass
        // through the empty check.
        params.put("pageIndex", pageindex);
        params.put("pageSize", pageSize);
        params.put("userName", userName);
        // The keyword goes out under the key selectText and the unit under selectType.
        params.put("selectText", StringUtils.isEmpty(keyWord) ? "" : keyWord);
        params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
        params.put("selectType", StringUtils.isEmpty(unit) ? "" : unit);
        params.put("showType", StringUtils.isEmpty(showType) ? "" : showType);
        params.put("year", StringUtils.isEmpty(year) ? "" : year);

        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<NotifyRoot>() {

            @Override
            public NotifyRoot parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                // Runs before onResponse; an empty body makes fromJson return null, which is then
                // forwarded to the caller.
                return gson.fromJson(string, NotifyRoot.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(NotifyRoot post, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
                Log.d("listen", "the result::" + post);
            }
        });
    }


}
