/*
 * Loads the detail of one news item by id and type and returns the response body as an unparsed
 * string. load shows a toast and stops when offline, ignores calls while a request is pending, and
 * otherwise shows a wait dialog and sends the GET. No success field is checked, so any body the
 * server returns reaches onResponse; only request or read failures reach onError. Either path
 * clears the running flag and dismisses the dialog before notifying the callback.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查询资讯详情
 */

public class GetZiXunDetailProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    private boolean mIsRunning;
    public GetZiXunDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后...");
    }

    public void load(String guideId,String type){
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if(mIsRunning)
            return;
        mDialog.show();
        mIsRunning = true;
        Map<String, String> map = new HashMap<>();
        // guideId is sent under the key id and type under type; neither value is checked before
        // the request is built.
        map.put("id",guideId);
        map.put("type",type);
        GetBuilder builder = OkHttpUtils.get().url("https://portal.example/api/CommonRes/GetZiXunDetail").params(map);
        builder.build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                // The full body is logged before it is returned, so the log holds every detail
                // reply.
                LogUtils.d(result);
                return result;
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
