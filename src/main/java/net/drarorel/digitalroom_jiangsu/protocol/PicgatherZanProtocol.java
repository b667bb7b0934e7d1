/*
 * Sends a like for one work as a form POST carrying its workId and reports the outcome to a
 * NetWorkCallBack. load checks connectivity first, then drops the call while a request is pending.
 * The pending mark is cleared in both the error and the response callback before the caller is
 * notified. A flag of 1 in the reply shows a toast, but every parsed reply, whatever its flag,
 * reaches onResponse as an empty string.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PicgatherZanProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private int mFlag;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public PicgatherZanProtocol(Activity context,
                              NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }
    public void load(String workId) {
        if (!NetUtils.isNetworkConnected()) {
            // Without a connection the user sees a toast and nothing is sent; mIsRunning is left
            // untouched, so a later call can still go through.
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        Map<String,String> map=new HashMap<>();
        map.put("workId",workId);

        OkHttpUtils
                .post()
                .url("http://gallery.example/bchzj/api/WorkApi/LikeWork")
                .params(map)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jsonObject=new JSONObject(json);
                        // A missing or null flag is skipped rather than treated as a failure. A
                        // body that is not JSON makes the JSONObject constructor throw, and the
                        // library routes that exception to onError.
                        if (!jsonObject.isNull("flag")){
                            int flag=jsonObject.getInt("flag");
                            if(flag==1){
                                ToastUtil.showMessage("点赞成功");
                            }
                        }
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });

    }
}
