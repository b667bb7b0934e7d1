/*
 * Fetches a banner release list for a user and zone, adding a fixed specialArea value. A reply is
 * accepted only when its JSON flag is 1, and then the raw text goes to the listener; a missing
 * flag or any other flag becomes an exception that reaches onError. A no-network check and
 * mIsRunning stop a load before it sends anything, and the constructor builds a LoadDialog with a
 * waiting text.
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

import org.json.JSONObject;

/**
 *
 * 获取轮播图列表
 */
public class GetBannerListProtocol {

    private NetWorkCallBack<String> mNetWorkCallBack;
    private Activity mContext;
    private LoadDialog mDialog;
    private int mFlag;
    private boolean mIsRunning;

    public GetBannerListProtocol(Activity context, NetWorkCallBack<String> listener) {
        mContext = context;
        mNetWorkCallBack = listener;
        // The dialog needs the Activity, so one is created for each instance.
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");
    }

    public void load(String userName, String zoneCode) {

        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("zoneCode", zoneCode);
        // The int is turned into the string "116" by concatenation.
        params.put("specialArea", 116+"");

        GetBuilder builder = OkHttpUtils.get().url("http://banner.example/yptapi/api/AppBanner/GetReleaseList");
        builder.params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                LogUtils.d(string);
                JSONObject object = new JSONObject(string);
                // isNull is true both when flag is absent and when it is JSON null, and both give
                // the fixed failure text.
                if (object.isNull("flag")) {
                    throw new Exception("获取信息失败");
                } else if (object.getInt("flag") == 1) {
                    return string;
                }
                // If the reason key is missing, getString throws a JSONException, and that
                // exception reaches onError instead of the reason.
                String reason = object.getString("reason");
                throw new Exception(reason);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Cleared before the listener is told, in both paths, so a new load is possible
                // afterwards.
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
