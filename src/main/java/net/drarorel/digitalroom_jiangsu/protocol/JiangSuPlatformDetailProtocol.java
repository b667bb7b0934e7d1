/*
 * Fetches one record by id from the GetXXPTDetail endpoint with a GET and hands the parsed bean or
 * the failure to a NetWorkCallBack. load shows a toast when offline and ignores calls while a
 * request is in flight. Both completion callbacks clear mIsRunning before notifying the caller.
 * The body must carry flag 1 with the record as a JSON string under data; anything else becomes an
 * exception and so reaches onError.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.JiangSuXxPTDetailBean;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class JiangSuPlatformDetailProtocol {
    private Activity mContext;
    private NetWorkCallBack<JiangSuXxPTDetailBean> mNetWorkCallBack;
    private boolean mIsRunning;

    public JiangSuPlatformDetailProtocol(Activity mContext, NetWorkCallBack<JiangSuXxPTDetailBean> netWorkCallBack) {
        this.mContext = mContext;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String id){
        if (!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if (mIsRunning){
            return;
        }
        mIsRunning=true;
        Map<String,String> params=new HashMap<>();
        params.put("id",id);
       OkHttpUtils.get().url("https://platform.example/api/XXPT/GetXXPTDetail").params(params)
                .build().execute(new Callback<JiangSuXxPTDetailBean>() {
            @Override
            public JiangSuXxPTDetailBean parseNetworkResponse(Response response, int i) throws Exception {
                String data=response.body().string();
                LogUtils.e(data);
                JSONObject object=new JSONObject(data);
                // A body with no flag, or a null one, is treated as malformed, and the raw text
                // becomes the error message.
                if (object.isNull("flag")){
                    throw new Exception(data);
                }
                int flag=object.getInt("flag");
                if (flag==1){
                    return new Gson().fromJson(object.getString("data"),JiangSuXxPTDetailBean.class);
                }else {
                    String message=object.getString("message");;
                    // Only a present, non-empty message is toasted; the exception is thrown either
                    // way, so the caller still sees the failure.
                    if ( !object.isNull("message") && !message.isEmpty()){
                        ToastUtil.showMessage(""+message);
                    }
                    throw new Exception(message);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                mIsRunning=false;
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(JiangSuXxPTDetailBean bean, int i) {
                mIsRunning=false;
                mNetWorkCallBack.onResponse(bean);
            }
        });
    }
}
