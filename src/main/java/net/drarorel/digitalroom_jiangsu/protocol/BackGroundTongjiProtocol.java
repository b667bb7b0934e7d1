/*
 * Posts one operation record to the server: the caller's user, action, module, resource, title,
 * source and keyword, plus the device IP, a fixed device label, an empty remark and a fixed pro
 * value. No guard stops calls from overlapping, so every call made while online sends its own
 * request. The reply body is only logged, and onResponse always hands "" to the NetWorkCallBack,
 * whatever the server said. When offline, a toast is shown and no callback follows.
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
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

import okhttp3.Call;
import okhttp3.Response;

public class BackGroundTongjiProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;


    public BackGroundTongjiProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }


    public void load(String userName, String option, String optionCategory, String module, String resId, String title, String SupplyCode, String SupplyCategory, String keyword) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }


        // The context-based lookup runs first, and the no-argument one runs only when the first
        // yields an empty string; the result must not be null, since isEmpty is called on it.
        String ip = Util.getLocalIpAddress(mContext);
        if (ip.isEmpty()) {
            ip = Util.getLocalIpAddress();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("option", option);
        params.put("optionCategory", optionCategory);
        params.put("module", module);//操作模块
        params.put("device", "手机");//登录设备
        params.put("optionIP", ip);//手机ip地址
        params.put("remark", "");
        params.put("resId", resId);//父图书Id/父文章id
        params.put("title", title);//操作内容
        params.put("SupplyCode", SupplyCode);//数据来源代码
        params.put("SupplyCategory", SupplyCategory);//数据来源名称
        params.put("keyword", keyword);//搜索关键字
        params.put("pro", "jiangsu");


        OkHttpUtils.post()
                .url("https://reading.example/api/OpRecord/AddRecord")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int i) throws Exception {
                        // A read failure is caught and printed, so even an unreadable body ends in
                        // onResponse with "" and never in onError.
                        try {
                            String html = response.body().string();
                            LogUtils.d(html);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }

                    // Only failures that happen before parsing, such as transport errors, arrive
                    // here.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        mNetWorkCallBack.onError(call, e);

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        mNetWorkCallBack.onResponse(response);

                    }
                });


    }
}
