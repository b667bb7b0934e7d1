/*
 * Fetches the details of one audio book by name from GetAudioDetails and delivers a single
 * ListenBookBean. The URLConstants default parameters are added first, then bookName. A reply with
 * flag 1 has its data field mapped by the shared Gson. A missing flag or any other flag value
 * shows a toast and returns null, so onResponse runs with null rather than onError. Network and
 * JSON exceptions still arrive through onError, which also logs the message.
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

public class GetListenBookInfoProtocol {

    private Activity mContext;
    private NetWorkCallBack<ListenBookBean> mNetWorkCallBack;
    private boolean mIsRunning;
    /**
     * One Gson instance is reused for every response handled by this object.
     */
    private Gson gson;

    OkHttpClient client;

    public GetListenBookInfoProtocol(Activity context, NetWorkCallBack<ListenBookBean> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;

        this.client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String bookname){
        String path;
        try {
            path = "https://digitalroom.example/api/CommonRes/GetAudioDetails";
        }catch (Exception e){
            e.printStackTrace();
            path = "";
        }
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("bookName",bookname);

        OkHttpUtils.get().url(path).params(params).build().execute(new Callback<ListenBookBean>() {
            @Override
            public ListenBookBean parseNetworkResponse(Response response, int id) throws Exception {
                String datas = response.body().string();
                JSONObject jsonObject = new JSONObject(datas);
                // Both failure branches return null instead of throwing, so the bean passed to
                // onResponse needs a null check.
                if (!jsonObject.isNull("flag")){
                    if (jsonObject.getInt("flag")== 1){
                        String dataString = jsonObject.getString("data");
                        // Gson reads the data field's JSON text; fields absent from it keep their
                        // default values.
                        ListenBookBean bean = gson.fromJson(dataString, ListenBookBean.class);
                        return bean;
                    }else {
                        ToastUtil.showMessage("请求失败");
                        return null;
                    }
                }else {
                    ToastUtil.showMessage("请求失败");
                    return null;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                // The caller's onError runs before the failure is logged, so anything it throws
                // skips the log line.
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :"+e.getMessage());
            }

            @Override
            public void onResponse(ListenBookBean listenBookBean, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(listenBookBean);
            }
        });

    }

}
