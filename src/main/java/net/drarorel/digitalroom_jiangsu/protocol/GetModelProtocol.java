/*
 * Fetches one user's FirstModel list from a caller-supplied URL and can report it twice per load.
 * The first report comes synchronously from the stored JSON if there is any, and the second comes
 * when the network reply arrives. Only a reply whose flag is 1 replaces the stored JSON and yields
 * data; any other flag shows a failure toast and delivers an empty list. Network errors are logged
 * and forwarded to onError, and the stored copy is left as it was.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.FirstModel;
import net.drarorel.digitalroom_jiangsu.model.ModelDataRoot;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Loads the FirstModel list for one user. The copy cached under the URL and user name is served before the
 * server is asked.
 */
public class GetModelProtocol {
    private String mUrl;
    private Page.NetWorkCallBack<FirstModel> mNetWorkCallBack;
    /**
     * Kept across loads, so when the stored string parses to null the callback gets the list from
     * an earlier load, or null if there was none.
     */
    private List<FirstModel> mList;
    private Gson gson;
    private String userName;
    public GetModelProtocol(String url, String userName,
                            Page.NetWorkCallBack<FirstModel> callBack) {
        this.mUrl = url;
        this.mNetWorkCallBack = callBack;
        gson = new Gson();
        this.userName = userName;
    }

    public void load() {
        // Deliver the cached response first, then refresh from the network
        String result = SharedPreferences.getInstance().getString(cacheKey(), null);
        if (result != null) {
            ModelDataRoot dataRoot = gson.fromJson(result,
                    ModelDataRoot.class);
            if (dataRoot != null) {
                mList = dataRoot.getData();
            }
            // Invoked directly inside load, before the request is even built, so the callback runs
            // on the caller's thread during this call.
            mNetWorkCallBack.onResponse(mList);
        }
        Map<String, String> param = new HashMap<>();
        URLConstants.addDefaultParams(param);
        // Put after the defaults, so it replaces any userName entry they may contain.
        param.put("userName", userName);
        GetBuilder builder = OkHttpUtils.get().url(mUrl);
        builder.params(param).build().execute(new Callback<List<FirstModel>>() {
            @Override
            public List<FirstModel> parseNetworkResponse(Response response, int id) throws Exception {
                // The raw text is both parsed and, on success, stored unchanged as the cache
                // entry.
                String result = response.body().string();
                ModelDataRoot dataRoot = gson.fromJson(result,
                        ModelDataRoot.class);
                // Starts empty so that a flag other than 1 hands onResponse an empty list rather
                // than null.
                List<FirstModel> list = new ArrayList<>();
                if (dataRoot.getFlag() == 1) {
                    // The cache key combines the URL and the userName, so each user has its own
                    // entry.
                    SharedPreferences.getInstance().putString(cacheKey(), result);
                    list = dataRoot.getData();
                } else {
                    ToastUtil.showMessage("请求失败");
                }
                return list;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e);
                // No list accompanies an error; the only data the caller may have seen in this
                // load is the stored copy.
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<FirstModel> response, int id) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }

    /**
     * Joins the URL and the user with an underscore: URL "U" and user "u1" give "U_u1", and a null
     * user gives "U_null".
     */
    private String cacheKey() {
        return mUrl + "_" + userName;
    }

}
