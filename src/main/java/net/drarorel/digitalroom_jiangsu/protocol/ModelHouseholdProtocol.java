/*
 * Loads the model-household list cache first, then from the network. A list already saved in
 * SharedPreferences under MODEL_HOUSEHOLD is decoded and delivered at once, and a GET request is
 * then always sent. The fresh reply is unwrapped by URLConstants.parseData, saved back under the
 * same key and decoded. This means the callback's onResponse can fire twice for one load, first
 * with cached data and then with fresh data.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ShiFanHu;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 示范户列表
 */
public class ModelHouseholdProtocol {

    private static final String MODEL_HOUSEHOLD = "ModelHousehold";
    private Page.NetWorkCallBack<ShiFanHu> mNetWorkCallBack;
    private List<ShiFanHu> mList;

    public ModelHouseholdProtocol(Page.NetWorkCallBack<ShiFanHu> callBack) {
        mNetWorkCallBack = callBack;
    }

    public void load() {
        // A null default means nothing has been cached yet, so on a first run the early callback
        // is skipped and the list waits for the network.
        String json = SharedPreferences.getInstance().getString(MODEL_HOUSEHOLD, null);
        if (json != null) {
            mList = new Gson().fromJson(json, new TypeToken<List<ShiFanHu>>() {
            }.getType());
            mNetWorkCallBack.onResponse(mList);
        }
        Map<String, String> map = new HashMap<>();
        // Guests send no userName parameter at all, not an empty one.
        if (UserDao.getInstance().isLogin())
            map.put("userName", UserDao.getInstance().getUser().getUserName());
        GetBuilder getbuild = OkHttpUtils.get().url(URLConstants.GET_MODEL_SHIFANHU_LIST);
        getbuild.params(map)
                .build()
                .execute(new Callback<List<ShiFanHu>>() {
                    @Override
                    public List<ShiFanHu> parseNetworkResponse(Response response, int id) throws Exception {
                        // The cache holds the unwrapped data, not the full reply, which is why the
                        // read in load can decode it directly as a list.
                        String data = URLConstants.parseData(response.body().string());
                        SharedPreferences.getInstance().putString(MODEL_HOUSEHOLD, data);
                        mList = new Gson().fromJson(data, new TypeToken<List<ShiFanHu>>() {
                        }.getType());
                        return mList;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, a cached list already handed to the caller stays with it;
                        // only the error is passed on.
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<ShiFanHu> response, int id) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
