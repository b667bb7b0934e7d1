/*
 * Fetches a detail list with one GET request and hands the raw JSON text to a
 * NetWorkCallBack<String>. With no network a toast is shown and the call stops; a call made while
 * a request is still open returns silently. The response is accepted only when its flag field
 * equals 1; otherwise the server's reason text becomes the error. onError and onResponse both
 * clear mIsRunning, so each finished request allows the next load.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ShuWuReadQiKanDetailProtocol
{
    private Activity mContext;
    private boolean mIsRunning;

    private NetWorkCallBack<String> mNetWorkCallBack;

    public ShuWuReadQiKanDetailProtocol(Activity context, NetWorkCallBack<String> callBack)
    {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load(String pykm)
    {
        if(!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if(mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns a null pykm into the text "null" instead of leaving it null.
        map.put("pykm", pykm + "");
        OkHttpUtils.get().url("https://reading-room.example/api/CommonRes/GetQiKanDetailList").params(map).build().execute(new Callback<String>()
        {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception
            {
                String result = response.body().string();
                LogUtils.d(result);
                JSONObject jsonObject = new JSONObject(result);

                // A body with a missing or null flag fails with a fixed string resource as its
                // message, before getInt could throw on the missing key.
                if(jsonObject.isNull("flag"))
                    throw new Exception(mContext.getString(R.string.praise_fail));

                if(jsonObject.getInt("flag") != 1)
                {
                    String msg = jsonObject.getString("reason");
                    throw new Exception(msg);
                }
                // The whole body text, not a parsed object, is passed on to onResponse.
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id)
            {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }

}
