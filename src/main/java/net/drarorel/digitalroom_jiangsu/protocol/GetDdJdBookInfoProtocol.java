/*
 * Looks up one book's details by name and returns them to a NetWorkCallBack as a ListenBookBean.
 * load merges the shared default parameters with bookName and sends a GET. parseNetworkResponse
 * accepts only replies whose "flag" is 1 and converts the "data" part with Gson. For any other or
 * missing flag it shows a request-failed toast and returns null. onResponse therefore gives the
 * caller either a parsed bean or null, and onError forwards the failure and then logs its message.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

public class GetDdJdBookInfoProtocol {
    OkHttpClient client;
    /**
     * One Gson instance is reused for every response this object parses.
     */
    private Gson gson;
    private boolean mIsRunning;
    private Activity mContext;

    public GetDdJdBookInfoProtocol(Activity context, NetWorkCallBack<ListenBookBean> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String bookName){
        String url = "";

        try {
            url= "https://portal.example/api/CommonRes/GetDdjdDetails";
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // Defaults go in before bookName, so bookName wins on a key clash.
        URLConstants.addDefaultParams(params);
        params.put("bookName", bookName);
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<ListenBookBean>() {

                    @Override
                    public ListenBookBean parseNetworkResponse(Response response, int id) throws Exception {
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        // Three outcomes: flag 1 parses data; any other flag, or a null or missing
                        // flag, shows a toast and yields null; a body that is not JSON throws from
                        // the JSONObject constructor.
                        if(!jsonObject.isNull("flag")){
                            if(jsonObject.getInt("flag")==1){
                                // getString also returns a nested object as its JSON text, so data
                                // given as {"title":"x"} reaches Gson as the string {"title":"x"}.
                                String datas = jsonObject.getString("data");
                                return gson.fromJson(datas, ListenBookBean.class);
                            }else {
                                ToastUtil.showMessage("请求失败");
                                // This null is passed to onResponse as the result, so callers must
                                // handle a null bean on the success path.
                                return null;
                            }
                        }else {
                            ToastUtil.showMessage("请求失败");
                            return null;
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(ListenBookBean post, int i) {
                        // mIsRunning is cleared before the caller runs, even when post is null.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(post);
                    }
                });
    }
    private NetWorkCallBack<ListenBookBean> mNetWorkCallBack;

}
