/*
 * Sends a like for one micro video and reports the result through a NetWorkCallBack<String>. load
 * checks the network, rejects overlapping calls with mIsRunning, and posts the default parameters
 * plus vedioId. parseNetworkResponse turns flag 1 into an empty success string and anything else
 * into an exception, which the library delivers to onError. Both outcomes clear mIsRunning before
 * the caller is told, and the request id is not passed on.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 微视频点赞接口
 */
public class MicroVideoPraiseProtocol{
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public MicroVideoPraiseProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load(int vedioId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if(mIsRunning) return;
        mIsRunning=true;

        Map<String, String> map = new HashMap<>();
        // Default parameters go in first, so vedioId, put afterwards, replaces any default with
        // the same key.
        URLConstants.addDefaultParams(map);
        map.put("vedioId",vedioId+"");

        PostFormBuilder builder = OkHttpUtils.post().url("https://video.portal.example/wspapi/api/DianZan/VedioDianZan");
        builder.params(map).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject object = new JSONObject(json);
                        // A missing or null flag gives the generic praise-failed message. Another
                        // value, such as 0, uses the server's reason text as the exception
                        // message, and that text reaches the caller's onError.
                        if (object.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.praise_fail));
                        }else if(object.getInt("flag") == 1){
                            //点赞成功
                            return "";
                        }else {
                            //点赞失败
                            String error = object.getString("reason");
                            throw new Exception(error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Cleared on failure too, otherwise every later like would be ignored.
                        mIsRunning=false;
                        mNetWorkCallBack.onError(call,e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning=false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }

}
