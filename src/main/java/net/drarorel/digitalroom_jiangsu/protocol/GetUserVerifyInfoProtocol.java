/*
 * Checks a user's verification flag by user name and reports the outcome through an OkHttpUtils
 * StringCallback that the caller supplies. A reply is accepted only when its JSON has flag equal
 * to 1. Any other result becomes an exception inside parseNetworkResponse, which the library
 * routes to onError, so the caller's onResponse sees only successful replies. A LoadDialog is
 * shown during the request and mIsRunning blocks overlapping loads; a missing network shows a
 * toast instead.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 获取用户认证信息
 */


public class GetUserVerifyInfoProtocol {

    private Activity mContext;
    /**
     * Receives the id that the library passes along, unlike the NetWorkCallBack used by the
     * sibling classes.
     */
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;//提示框

    public GetUserVerifyInfoProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        //请求数据，添加提示框
        mDialog = new LoadDialog(mContext);
    }

    public void load(String username) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        String url = "https://farm-service.example/api/Userinfo/GetUserVerifyFlag";
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        // The content is set on each load because the constructor leaves it unset.
        mDialog.setContent("请稍后");//请稍后
        mDialog.show();
        OkHttpUtils.get().url(url)
                .params(map).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json=response.body().string();
                        LogUtils.d(json);
                        // The dialog is closed as soon as the body is read and before validation,
                        // so it is gone whether the flag check below passes or throws.
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        JSONObject jsonObject=new JSONObject(json);
                        // A missing or JSON-null flag is reported with the app's commit-failure
                        // text; for example, {"message":"x"} reaches onError with that text rather
                        // than "x".
                        if(jsonObject.isNull("flag")){
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        // Any flag other than 1 fails with the server's own message, so
                        // {"flag":0,"message":"busy"} reaches onError with "busy". A non-numeric
                        // flag or a missing message makes the JSON call itself throw, which also
                        // ends in onError.
                        if(jsonObject.getInt("flag")!=1 )
                        {
                            String  message=jsonObject.getString("message");
                            throw new Exception(message);
                        }
                        // The raw JSON, not a parsed object, is handed on for the caller to read.
                        return json;
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e,id);
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response,id);
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }
                });
    }
}
