/*
 * Fetches one detail record by id from URLConstants.GET_GZDTDETAIL and hands the raw response
 * body, unparsed, to the caller's NetWorkCallBack. load first checks connectivity and the
 * mIsRunning flag, then shows a LoadDialog while the request is in flight. Both onError and
 * onResponse clear the flag and dismiss the dialog before forwarding, so a later load can start
 * again whichever way the request ends.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetGzdtDetailProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Set just before the request is sent and cleared in both callbacks; while it is true, further
     * load calls return silently, so rapid repeated calls send only one request.
     */
    private boolean mIsRunning;

    private int mFlag;

    public GetGzdtDetailProtocol(Activity context,NetWorkCallBack<String> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后...");
    }

    public void load(String id){
        // Without a connection only a toast is shown and neither callback runs, so the caller gets
        // no onError for this case.
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if(mIsRunning)
            return;
        mDialog.show();
        mIsRunning = true;
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        OkHttpUtils.get().url(URLConstants.GET_GZDTDETAIL).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The body is returned as-is, with no flag or JSON check, so a server-side error
                // payload still arrives through onResponse.
                String datas = response.body().string();
                LogUtils.d(datas);
                return datas;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });

    }
}
