/*
 * Fetches a single smart-answer entry by id and gives the raw JSON text to the caller once the
 * server marks it successful. load shows a toast and stops when offline, ignores calls while a
 * request is pending, and otherwise shows a wait dialog and sends the GET. parseNetworkResponse
 * checks the success field: a missing or false value becomes an exception that ends in onError,
 * and true passes the whole body on. Both outcomes clear the running flag and dismiss the dialog
 * before the callback is told.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 智能问答详情
 */

public class GetZhinengBeanProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;

    /**
     * Set when a request starts and cleared in both outcome callbacks, so repeated calls during a
     * request do nothing.
     */
    private boolean mIsRunning;

    public GetZhinengBeanProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后。。。");
    }
    public void load(String id){
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if(mIsRunning)
            return;
        // The dialog and flag are set only after both guards pass, so an offline call leaves no
        // dialog open and no flag stuck.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        GetBuilder builder = OkHttpUtils.get()
                .url("http://answers.example/channel/getAnswerbyId")
                .params(map);
        RequestCall call = builder.build();
        call.execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                LogUtils.d(result);
                JSONObject obj = new JSONObject(result);
                // isNull is true for an absent key and for a JSON null, so both are reported with
                // the generic failure text. For example, {"success":false,"message":"x"} throws
                // with message x.
                if(obj.isNull("success")){
                    throw new Exception("获取失败");
                }else{
                    boolean succeed = obj.getBoolean("success");
                    if(succeed){
                        return result;
                    }else{
                        String msg = obj.getString("message");
                        throw new Exception(msg);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(String result, int id) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(result);
            }
        });
    }

}
